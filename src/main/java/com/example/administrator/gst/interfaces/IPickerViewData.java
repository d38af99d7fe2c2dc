/*
 * Lets a picker wheel label any data object without knowing its concrete type.
 */
package com.example.administrator.gst.interfaces;

public interface IPickerViewData {
    /**
     * @return 该对象需要在滚轮上显示的文字信息
     */
    String getPickerViewText();
}
