/*
 * Holds one favourite as plain strings, filled through setters and read directly by
 * FavouritePost_ListAdapter in the same package. That adapter needs type to be "movie" for a
 * lyrics row and post_date to hold whole seconds.
 */
package com.fenvario.tamillyrics.Favorite;

import java.io.Serializable;

/**
 * One row of the PHONE_CONTACTS table, every column read as a string.
 */
public class FavouritePost_Model implements Serializable {
    /**
     * These fields are package-private so the adapter reads them without getters. A field that no
     * setter has filled stays null.
     */
    String slno, post_id, post_title, post_img, post_views, post_date, artist_name, album_name, type;

    public void setSlno(String slno) {
        this.slno = slno;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public void setPost_title(String post_title) {
        this.post_title = post_title;
    }

    public void setPost_img(String post_img) {
        this.post_img = post_img;
    }

    public void setPost_views(String post_views) {
        this.post_views = post_views;
    }

    public void setPost_date(String post_date) {
        this.post_date = post_date;
    }

    public void setArtist_name(String artist_name) {
        this.artist_name = artist_name;
    }

    public void setAlbum_name(String album_name) {
        this.album_name = album_name;
    }

    public void setType(String type) {
        this.type = type;
    }
}
