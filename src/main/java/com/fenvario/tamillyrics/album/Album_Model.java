/*
 * Holds one post's fields; type2 picks the adapter's row kind, and the constructor sets type.
 */
package com.fenvario.tamillyrics.album;

import java.io.Serializable;

public class Album_Model implements Serializable {

    String post_id;
    String post_title;
    String post_img;
    String type, type2, album_year;


    public Album_Model(String type) {
        this.type = type;
    }
}
