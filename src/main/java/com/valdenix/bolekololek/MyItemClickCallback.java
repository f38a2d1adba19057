/*
 * Callback for item actions: show the image at a position, or add one.
 */
package com.valdenix.bolekololek;

public interface MyItemClickCallback {

	void showImage(int position);

	void addImage();
}
