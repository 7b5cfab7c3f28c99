package com.image;

import java.io.Serializable;

/**
 * A photo or video attached to a report comment.
 */
public class MediaObject implements Serializable {

    private static final long serialVersionUID = 1L;
}
