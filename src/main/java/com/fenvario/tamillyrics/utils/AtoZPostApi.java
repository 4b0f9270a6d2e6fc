/*
 * Declares a Retrofit GET to atozdetails.php, decoding the body into a List of AtoZPost_Model.
 */
package com.fenvario.tamillyrics.utils;

import com.fenvario.tamillyrics.atozpost.AtoZPost_Model;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AtoZPostApi {

    /**
     * Both sort and startrow become query parameters, and a null sort is omitted.
     */
    @GET("atozdetails.php")
    Call<List<AtoZPost_Model>> getMovies(@Query("sort") String sort,@Query("startrow") int startrow);
}
