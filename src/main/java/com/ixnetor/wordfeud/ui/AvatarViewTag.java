/*
 * Avatar view tag holding its pending load and its shown item.
 */
package com.ixnetor.wordfeud.ui;

import java.util.concurrent.Future;

public class AvatarViewTag {
	public Future<?> future;
	public Object object;
}
