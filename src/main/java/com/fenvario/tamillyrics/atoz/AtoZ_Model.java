/*
 * Serializable row for the A-to-Z list; the constructor sets only type, leaving every other field
 * null.
 */
package com.fenvario.tamillyrics.atoz;

import java.io.Serializable;

public class AtoZ_Model implements Serializable {

    String post_id;
    String post_title;
    String post_img;
    String artist_year;
    String type;
    String type2;

    public AtoZ_Model(String type) {
        this.type = type;
    }
}
