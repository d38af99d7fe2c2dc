package com.example.administrator.gst.bean;

import com.brinetor.app.bean.OkResponse;

/**
 * Response bean for member_address/memberAddreeAdd; only the status fields of OkResponse are read.
 */
public class AddAddress extends OkResponse {
}
