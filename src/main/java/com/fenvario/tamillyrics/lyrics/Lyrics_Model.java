/*
 * Holds one list row's data as strings; type2 selects the row kind in the adapter.
 */
package com.fenvario.tamillyrics.lyrics;

import java.io.Serializable;

public class Lyrics_Model implements Serializable {

    String type, post_id, post_title, post_img, post_views, post_date, artist_name, album_name, type2;

    public Lyrics_Model(String type) {
        this.type = type;
    }
}
