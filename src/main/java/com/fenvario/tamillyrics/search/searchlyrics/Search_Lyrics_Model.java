/*
 * Holds one search result row; the adapter picks the row kind from type2, and the constructor sets
 * only type.
 */
package com.fenvario.tamillyrics.search.searchlyrics;

import java.io.Serializable;

public class Search_Lyrics_Model implements Serializable {

    String post_id;
    String post_title;
    String post_img;
    String post_views;
    String post_date;
    String type, type2;
    String artist_name;
    String album_name;


    public Search_Lyrics_Model(String type) {
        this.type = type;
    }

}
