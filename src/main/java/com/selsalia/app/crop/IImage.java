package com.selsalia.app.crop;

/**
 * An image of an IImageList.
 */
public interface IImage {
}
