/*
 * Lets the user pick one of three quiz levels with radio buttons and stores the choice in
 * SetGlobal.setLevel. onCreate checks the button matching the current level. The update button
 * saves the checked level, plays a clip when sound is on, and closes the screen.
 */
package com.garvafen.physiotherapyquiz;

import android.app.Activity;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

public class SetLevelActivity extends Activity implements View.OnClickListener{
	
	RadioButton rdbLevelOne, rdbLevelTwo, rdbLevelThree;
	MediaPlayer comeIn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setlevel);
		
		Button update = findViewById(R.id.id_btn_UpdateLevel);
		update.setOnClickListener(this);
		
		Typeface type = Typeface.createFromAsset(getAssets(),"SHRUTI.TTF");
		
		rdbLevelOne = findViewById(R.id.id_rbtn_setLevelEasy);
		rdbLevelOne.setTypeface(type);
		
		rdbLevelTwo = findViewById(R.id.id_rbtn_setLevelMedium);
		rdbLevelTwo.setTypeface(type);
		
		rdbLevelThree = findViewById(R.id.id_rbtn_setLevelHard);
		rdbLevelThree.setTypeface(type);
		
		// If setLevel equals none of the three level values, no button starts checked.
		if (SetGlobal.setLevel == SetGlobal.levelOne) {
			rdbLevelOne.setChecked(true);
		}else if (SetGlobal.setLevel == SetGlobal.levelTwo) {
			rdbLevelTwo.setChecked(true);
		}else if (SetGlobal.setLevel == SetGlobal.levelThree) {
			rdbLevelThree.setChecked(true);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the update button has this listener, so v is not inspected; if nothing is checked,
		// setLevel keeps its old value.
		if (rdbLevelOne.isChecked()) {
			SetGlobal.setLevel = SetGlobal.levelOne;
		}else if (rdbLevelTwo.isChecked()) {
			SetGlobal.setLevel = SetGlobal.levelTwo;
		}else if (rdbLevelThree.isChecked()) {
			SetGlobal.setLevel = SetGlobal.levelThree;
		}
		comeIn = MediaPlayer.create(SetLevelActivity.this, R.raw.wizard_says_come_in);
		if (Global.soundState == 0) comeIn.start();
		finish();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
