/*
 * Models a three-level picker tree: each SortBean holds a list of CityBean children, and each
 * CityBean holds a list of ThridChildBean children, all with string id, pid, name, sort and
 * timestamp fields. Only the top level implements IPickerViewData, and its getPickerViewText
 * returns name, so a picker fed SortBean items shows those names directly. The lower levels share
 * most field names with the top level but add type and drop level, level_full, top_level_full,
 * remark, is_normal and is_pid_zxs. No field value is checked against another; the tree shape
 * comes only from the nested child lists.
 */
package com.example.administrator.gst.bean;

import com.example.administrator.gst.interfaces.IPickerViewData;

import java.util.List;

public class SortBean implements IPickerViewData {

    /**
     * Most fields are public and also have accessors; name alone is private, so outside code
     * reaches it only through getName, setName or getPickerViewText.
     */
    public String id;
    private String name;
    public String shot_name;
    public String pid;
    public String is_zxs;
    public String is_p_center;
    /**
     * level, level_full and top_level_full are separate strings with no code computing one from
     * another.
     */
    public String level;
    public String level_full;
    public String top_level_full;
    public String name_py;
    public String first_name;
    /**
     * Held as a String; compared as text, "10" sorts before "9", so numeric order needs a
     * conversion first.
     */
    public String sort;
    public String remark;
    public String is_normal;
    /**
     * creat_at and edit_at are strings with no date parsing here.
     */
    public String creat_at;
    public String edit_at;
    public String code;
    /**
     * Second-level entries; null until assigned, and returned by getChild as the same list
     * reference.
     */
    public List<CityBean> child;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShot_name() {
        return shot_name;
    }

    public void setShot_name(String shot_name) {
        this.shot_name = shot_name;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getIs_zxs() {
        return is_zxs;
    }

    public void setIs_zxs(String is_zxs) {
        this.is_zxs = is_zxs;
    }

    /**
     * These accessors appear before the field they use; Java resolves fields anywhere in the class
     * body, so the order does not matter.
     */
    public String getIs_pid_zxs() {
        return is_pid_zxs;
    }

    public void setIs_pid_zxs(String is_pid_zxs) {
        this.is_pid_zxs = is_pid_zxs;
    }

    /**
     * Present only at this level; neither CityBean nor ThridChildBean has an is_pid_zxs field.
     */
    public String is_pid_zxs;

    public String getIs_p_center() {
        return is_p_center;
    }

    public void setIs_p_center(String is_p_center) {
        this.is_p_center = is_p_center;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getTop_level_full() {
        return top_level_full;
    }

    public void setTop_level_full(String top_level_full) {
        this.top_level_full = top_level_full;
    }

    public String getName_py() {
        return name_py;
    }

    public void setName_py(String name_py) {
        this.name_py = name_py;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getIs_normal() {
        return is_normal;
    }

    public void setIs_normal(String is_normal) {
        this.is_normal = is_normal;
    }

    public String getCreat_at() {
        return creat_at;
    }

    public void setCreat_at(String creat_at) {
        this.creat_at = creat_at;
    }

    public String getLevel_full() {
        return level_full;
    }

    public void setLevel_full(String level_full) {
        this.level_full = level_full;
    }

    public String getEdit_at() {
        return edit_at;
    }

    public void setEdit_at(String edit_at) {
        this.edit_at = edit_at;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Returns the stored list itself, so adding a CityBean to the result changes this entry's
     * children.
     */
    public List<CityBean> getChild() {
        return child;
    }

    public void setChild(List<CityBean> child) {
        this.child = child;
    }

    /**
     * Picker label for this entry; it returns name as stored, so it yields null when name was
     * never set.
     */
    @Override
    public String getPickerViewText() {
        return this.name;
    }

    /**
     * Static nested, so instances can be created without a SortBean; it does not implement
     * IPickerViewData, so it has no getPickerViewText of its own.
     */
    public static class CityBean {
        public String id;
        /**
         * type exists only at the second and third levels; the top level has no such field.
         */
        public String type;
        public String name;
        public String shot_name;
        public String pid;
        /**
         * is_zxs and is_p_center are strings at every level, not booleans; no value is interpreted
         * in these classes.
         */
        public String is_zxs;
        public String is_p_center;
        public String name_py;
        public String first_name;
        public String sort;
        public String creat_at;
        public String edit_at;
        public String code;
        /**
         * Third-level entries, held and returned as the same list reference.
         */
        public List<ThridChildBean> child;

        public List<ThridChildBean> getChild() {
            return child;
        }

        public void setChild(List<ThridChildBean> child) {
            this.child = child;
        }

        /**
         * CityBean's getters and setters mirror its public fields one to one and add no checks.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getShot_name() {
            return shot_name;
        }

        public void setShot_name(String shot_name) {
            this.shot_name = shot_name;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getIs_zxs() {
            return is_zxs;
        }

        public void setIs_zxs(String is_zxs) {
            this.is_zxs = is_zxs;
        }

        public String getIs_p_center() {
            return is_p_center;
        }

        public void setIs_p_center(String is_p_center) {
            this.is_p_center = is_p_center;
        }

        public String getName_py() {
            return name_py;
        }

        public void setName_py(String name_py) {
            this.name_py = name_py;
        }

        public String getFirst_name() {
            return first_name;
        }

        public void setFirst_name(String first_name) {
            this.first_name = first_name;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getCreat_at() {
            return creat_at;
        }

        public void setCreat_at(String creat_at) {
            this.creat_at = creat_at;
        }

        public String getEdit_at() {
            return edit_at;
        }

        public void setEdit_at(String edit_at) {
            this.edit_at = edit_at;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        /**
         * Declared without static, so each instance belongs to an enclosing CityBean object and
         * must be created through one, as in city.new ThridChildBean(); code outside CityBean
         * cannot write new CityBean.ThridChildBean() alone.
         */
        public class ThridChildBean {

            public String id;
            public String type;
            public String name;
            public String shot_name;
            public String pid;
            public String is_zxs;
            public String is_p_center;
            public String name_py;
            public String first_name;
            public String sort;
            public String creat_at;
            public String edit_at;
            /**
             * This is the last level: it declares no child list, so the tree ends here.
             */
            public String code;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getShot_name() {
                return shot_name;
            }

            public void setShot_name(String shot_name) {
                this.shot_name = shot_name;
            }

            public String getPid() {
                return pid;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }

            public String getIs_zxs() {
                return is_zxs;
            }

            public void setIs_zxs(String is_zxs) {
                this.is_zxs = is_zxs;
            }

            public String getIs_p_center() {
                return is_p_center;
            }

            public void setIs_p_center(String is_p_center) {
                this.is_p_center = is_p_center;
            }

            public String getName_py() {
                return name_py;
            }

            public void setName_py(String name_py) {
                this.name_py = name_py;
            }

            public String getFirst_name() {
                return first_name;
            }

            public void setFirst_name(String first_name) {
                this.first_name = first_name;
            }

            public String getSort() {
                return sort;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }

            public String getCreat_at() {
                return creat_at;
            }

            public void setCreat_at(String creat_at) {
                this.creat_at = creat_at;
            }

            public String getEdit_at() {
                return edit_at;
            }

            public void setEdit_at(String edit_at) {
                this.edit_at = edit_at;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }
        }
    }
}
