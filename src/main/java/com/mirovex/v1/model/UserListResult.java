/*
 * Gson fills users from the "users" key; if that key is absent, getUsers returns null.
 */
package com.mirovex.v1.model;

import com.google.gson.annotations.SerializedName;
import com.mirovex.v3.model.media.BbMediaUserDetails;

import java.util.ArrayList;

/**
 * The "data" of a user list answer.
 */
public class UserListResult {

    @SerializedName("users")
    private ArrayList<BbMediaUserDetails> users;

    public ArrayList<BbMediaUserDetails> getUsers() {
        return users;
    }
}
