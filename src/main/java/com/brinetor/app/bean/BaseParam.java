/*
 * Empty Serializable base with a fixed serialVersionUID for subclasses to inherit.
 */
package com.brinetor.app.bean;

import java.io.Serializable;

public class BaseParam implements Serializable {
	private static final long serialVersionUID = -1136261978669264507L;
}
