/*
 * One lyric post row; the constructor sets only type, leaving the title, image, date, views and
 * names null.
 */
package com.fenvario.tamillyrics.artist_post;

import java.io.Serializable;

public class ArtistPost_Model implements Serializable {
    String type, post_id, post_title, post_img,post_date,post_views,artist_name,album_name;

    public ArtistPost_Model(String type) {
        this.type = type;
    }
}
