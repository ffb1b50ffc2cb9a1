/*
 * Holds a radio channel's numeric id, title and Uri, set once in the constructor and read back
 * through getters.
 */
package com.rallevan.mobileworld;

import android.net.Uri;

public class RadioChannels{
    private String title;
    private long id;
	private Uri radioURL;

    public RadioChannels(long songID, String songTitle, Uri _radioURL){
        id=songID;
        title=songTitle;
	    radioURL=_radioURL;
    }

    public long getID(){return id;}
    public String getTitle(){return title;}
	public Uri getradioURL(){return radioURL;}
}
