/*
 * Holds one song of an album as plain package-visible strings that AlbumPost_ListAdapter reads
 * directly; the constructor sets only type.
 */
package com.fenvario.tamillyrics.album_post;

import java.io.Serializable;

public class AlbumPost_Model implements Serializable {
    String type;
    String post_id;
    String post_title;
    String post_img;
    String post_views;
    String post_date;
    String artist_name;
    String album_name;


    public AlbumPost_Model(String type) {
        this.type = type;
    }

}
