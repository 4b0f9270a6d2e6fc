/*
 * One row of the lyricist list; the constructor sets only type, leaving every other field null.
 */
package com.fenvario.tamillyrics.artist;

import java.io.Serializable;

public class Artist_Model implements Serializable {
    String type, post_id, post_title, post_img, artist_year, type2;

    public Artist_Model(String type) {
        this.type = type;
    }
}
