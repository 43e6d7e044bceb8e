package com.solderex.ftrfx.home.models.user;

/**
 * Body of PUT v1/user/name. No caller builds one (the profile screen sends UserProfileUpdate), so
 * it declares nothing.
 */
public class UserFullNameUpdate {
}
