/*
 * Serializable row for one lyrics post; the constructor sets only type, while the adapter picks
 * the row layout from type2.
 */
package com.fenvario.tamillyrics.atozpost;

import java.io.Serializable;

public class AtoZPost_Model implements Serializable {

    String post_id;
    String post_title;
    String post_img;
    String post_views;
    String post_date;
    String artist_name;
    String album_name;
    String type;
    String type2;

    public AtoZPost_Model(String type) {
        this.type = type;
    }
}
