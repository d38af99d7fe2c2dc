/*
 * Declares no members, so it carries only what OkResponse defines.
 */
package com.example.administrator.gst.bean;

import com.brinetor.app.bean.OkResponse;

public class SaveUserInfo extends OkResponse {
}
