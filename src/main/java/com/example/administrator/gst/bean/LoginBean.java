/*
 * Models a login response: the OkResponse subtype carries one UserBean under data and a list of
 * message strings. UserBean is a flat record of profile, account and token values with one derived
 * method, getSexText, which maps the stored gender code to a display word. Apart from that method
 * every member is a direct getter or setter, so no value is checked, trimmed or converted on the
 * way in or out.
 */
package com.example.administrator.gst.bean;

import com.brinetor.app.bean.OkResponse;

import java.io.Serializable;
import java.util.List;

public class LoginBean extends OkResponse{

    /**
     * Null until setData is called, so callers reading profile fields need to check it first.
     */
    private UserBean data;
    /**
     * The list reference is stored and returned as given, so changes made through it by one holder
     * are seen by every other holder.
     */
    private List<String> messages;

    public UserBean getData() {
        return data;
    }

    public void setData(UserBean data) {
        this.data = data;
    }

    public List<String> getMessages() {
        return messages;
    }

    public void setMessages(List<String> messages) {
        this.messages = messages;
    }

    /**
     * Implements Serializable; its fields are Strings, longs, a boolean and an int, so a whole
     * instance can pass through Java serialization.
     */
    public static class UserBean implements Serializable {

        private String nick;
        private String phone;
        private String uid;
        private String full_name;
        private String category;
        private String birthday;
        /**
         * Kept as strings rather than boolean or numeric types; this class does not interpret
         * them.
         */
        private String is_blogger;
        private String gender;
        /**
         * Both timestamps are longs while birthday stays a String; no unit or format is applied
         * here.
         */
        private long modify_time;
        private long create_time;
        private String autograph;
        private String blogger_name;
        private String blogger_cover;
        private String attentions;
        private String blogger_status;
        private String face_icon;
        private String email;
        private String access_token;
        private String easemobPwd;
        /**
         * Read through is_new() rather than through an isIs_new or getIs_new method, while the
         * setter keeps the setIs_new form.
         */
        private boolean is_new;
        /**
         * Plain int with no mapping in this class; an unset value reads as 0.
         */
        private int thirdPlatform;

        public String getEasemobPwd() {
            return easemobPwd;
        }

        public void setEasemobPwd(String easemobPwd) {
            this.easemobPwd = easemobPwd;
        }

        public boolean is_new() {
            return is_new;
        }

        public void setIs_new(boolean is_new) {
            this.is_new = is_new;
        }

        public int getThirdPlatform() {
            return thirdPlatform;
        }

        public void setThirdPlatform(int thirdPlatform) {
            this.thirdPlatform = thirdPlatform;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getFull_name() {
            return full_name;
        }

        public void setFull_name(String full_name) {
            this.full_name = full_name;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getIs_blogger() {
            return is_blogger;
        }

        public void setIs_blogger(String is_blogger) {
            this.is_blogger = is_blogger;
        }

        public String getGender() {
            return gender;
        }
        /**
         * Null-safe because the literal is the receiver: gender "0" yields 男, and any other value,
         * including "1" or null, yields 女.
         */
        public String getSexText() {
            if("0".equals(gender)){
                return "男";
            }else {
                return "女";
            }
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public long getModify_time() {
            return modify_time;
        }

        public void setModify_time(long modify_time) {
            this.modify_time = modify_time;
        }

        public String getAutograph() {
            return autograph;
        }

        public void setAutograph(String autograph) {
            this.autograph = autograph;
        }

        public String getBlogger_cover() {
            return blogger_cover;
        }

        public void setBlogger_cover(String blogger_cover) {
            this.blogger_cover = blogger_cover;
        }

        public String getBlogger_name() {
            return blogger_name;
        }

        public void setBlogger_name(String blogger_name) {
            this.blogger_name = blogger_name;
        }

        public String getAttentions() {
            return attentions;
        }

        public void setAttentions(String attentions) {
            this.attentions = attentions;
        }

        public String getBlogger_status() {
            return blogger_status;
        }

        public void setBlogger_status(String blogger_status) {
            this.blogger_status = blogger_status;
        }

        public String getFace_icon() {
            return face_icon;
        }

        public void setFace_icon(String face_icon) {
            this.face_icon = face_icon;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getAccess_token() {
            return access_token;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
