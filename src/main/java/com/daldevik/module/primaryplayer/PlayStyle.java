package com.daldevik.module.primaryplayer;

/**
 * Where the player shows: its own screen (Default), the friends pages, the float window, a square
 * feed card.
 */
public enum PlayStyle {
    Default, BbFriends, BbFriendsFeed, Float, Square
}
