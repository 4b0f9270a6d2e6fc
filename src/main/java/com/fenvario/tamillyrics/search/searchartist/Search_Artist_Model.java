/*
 * Data for one result row; the type-only constructor leaves every other field null, which is what
 * the placeholder row needs.
 */
package com.fenvario.tamillyrics.search.searchartist;

import java.io.Serializable;

public class Search_Artist_Model implements Serializable {
    String post_id, post_title, post_img, type, type2, artist_year;

    public Search_Artist_Model(String type) {
        this.type = type;
    }
}
