/*
 * Carries one album result; its constructor sets only type, leaving type2 null.
 */
package com.fenvario.tamillyrics.search.searchalbum;

import java.io.Serializable;

public class Search_Album_Model implements Serializable {
    String post_id, post_title,post_img,album_year,type,type2;

    public Search_Album_Model(String type) {
        this.type = type;
    }
}
