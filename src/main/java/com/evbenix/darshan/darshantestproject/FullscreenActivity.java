/*
 * Inflates a full-screen layout and starts REPin in-app ads in the fullscreen_content view on each
 * resume, then stops them on each pause, so ads run only while the screen is in front. The close
 * button finishes the activity. A nonzero return from either ad call is shown as a toast that
 * includes the code.
 */
package com.evbenix.darshan.darshantestproject;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import dadi.repin.REPin;

import java.util.ArrayList;

/**
 * Full-screen activity that shows an in-app ad while visible and closes on the close button.
 */
public class FullscreenActivity extends AppCompatActivity implements View.OnClickListener {
    Button closeButton;

    @Override
    protected void onResume() {


        super.onResume();
        System.out.println("On Resume");
        int ret;
        // The list of ad spot names is passed to the start call together with the "Large_Stamp"
        // spot and the container view id.
        ArrayList<String> AdSpotList = new ArrayList<String>();
        AdSpotList.add("Small_H_Banner");
        AdSpotList.add("Large_Stamp");
        if ((ret = REPin.getInstance().Start_inApp_Ad("FullScreenActivity", "Large_Stamp", R.id.fullscreen_content, this,AdSpotList)) != 0) {
            Toast.makeText(getApplicationContext(),"error in Start_inApp_Ad "+ret, Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        System.out.println("On Pause");
        int  ret;
        // Uses the same screen name, spot and container id as the start call in onResume, so the
        // ad that call started is the one stopped.
        if ((ret = REPin.getInstance().Stop_inApp_Ad("FullScreenActivity", "Large_Stamp", R.id.fullscreen_content )) != 0) {
            Toast.makeText(getApplicationContext(),"error in Stop_inApp_Ad "+ret, Toast.LENGTH_SHORT).show();
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_fullscreen);
		closeButton=(Button)findViewById(R.id.close_button);
		closeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the close button is handled; any other view id falls through with no action.
		switch(v.getId()) {
			case (R.id.close_button):
				finish();
				break;
			
		}
		
	}




}
