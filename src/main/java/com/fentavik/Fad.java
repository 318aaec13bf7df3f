/*
 * Implements the activity lifecycle callbacks and the ad open, popup and close hooks with empty
 * bodies, so any call on an instance returns at once without doing anything.
 */
package com.fentavik;

import android.content.Intent;

import cn.fentavik.fyza.fyza;

public class Fad implements fyza.LifeCycle {
    public Fad() {}
	
    public void android_open_ad() {}
    public void android_show_popupad() {}
	public void android_close_ad() {}
	
	@Override
	public void Create() {
	}
	@Override
	public void Start() {
	}
	@Override
	public void Resume() {
	}
	@Override
	public void Pause() {
	}
	@Override
	public void Restart() {
	}
	@Override
	public void Stop() {
	}
	@Override
	public void Destory() {
	}
	@Override
	public void ActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
