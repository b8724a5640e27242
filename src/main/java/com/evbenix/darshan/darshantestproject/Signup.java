/*
 * Sign-up screen that collects a phone number or email plus a user group. It then records the
 * profile with REPin, enables the ad plugin and opens FirstScreen as a fresh task. onCreate
 * classes the device as a phone or not. On a phone, the register button sends an SMS to the typed
 * number. A receiver that onResume registers and onPause removes finishes sign-up when an SMS from
 * that number arrives. Without a phone, the email is checked against a regex and sign-up finishes
 * at once. The left and right buttons cycle the group index, which is -1 until a group is chosen.
 */
package com.evbenix.darshan.darshantestproject;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import dadi.repin.REPin;

import java.util.ArrayList;
import java.util.HashMap;

public class Signup extends Activity implements OnClickListener {

	/**
	 * These values are stored in isDevicePhoneOrNot and choose between the SMS and email sign-up
	 * paths.
	 */
	final int PHONE = 1;
	final int NONE = 0;
	
	private BroadcastReceiver mReceiver;
	private EditText userEmailId;
	private ImageButton rightButton,leftButton;
	private TextView userGroupLabel;
	/**
	 * Because the field is static, all instances share it. -1 means no group has been chosen, and
	 * the register button rejects -1 before any path indexes the array with it.
	 */
	private  static int currentUserGroupIndex = 0;
	/**
	 * onCreate maps each label to a short group code in map, so the index into this array selects
	 * the code sent with the profile.
	 */
	private static final String[] userGroupArray = {"I'm Kid","I'm Male Youth","I'm Female Youth","I'm Employed Adult Female","I'm Employed Adult Male","I'm Unemployed Adult Male","I'm Unemployed Adult Female","I'm Old Female (>60)","I'm Old Male (>60)"};
	private int isDevicePhoneOrNot;
	private HashMap<String,String> map =  new HashMap<String,String>();
	private Handler mHandler;
	private ProgressBar spinner;
	/**
	 * Set once the verifying SMS arrives. The delayed check in SplashTimer reads it to decide
	 * whether to show the timeout prompt.
	 */
	private boolean receivedSMS = false;
	private Button registerButton;
	
	public Signup() {
		
		// The handler is created with the activity on the main thread, so runnables posted to it
		// run there.
		mHandler = new Handler();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_signup);
		
		registerButton = (Button) findViewById(R.id.registerButton);
		userEmailId = (EditText) findViewById(R.id.userNameBox);
		rightButton = (ImageButton) findViewById(R.id.rightPressButton);
		leftButton = (ImageButton) findViewById(R.id.leftPressButton);
		userGroupLabel = (TextView) findViewById(R.id.usergroupLabel);
		
		spinner=(ProgressBar)findViewById(R.id.progressBar);
		spinner.setVisibility(View.GONE);
		
		TelephonyManager telMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		// A device counts as a phone only if a SIM is present and it has a phone type. For
		// example, a tablet with no SIM takes the email path with an email keyboard.
		if((telMgr.getSimState() != TelephonyManager.SIM_STATE_ABSENT) && (telMgr.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE)){
			
			userEmailId.setHint("Enter your phone number");
			isDevicePhoneOrNot = PHONE;
		}
		else {
			
			userEmailId.setHint("Enter your mail id");
			userEmailId.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			isDevicePhoneOrNot = NONE;
		}
		// Reset on each create; because the field is static, an earlier instance's choice would
		// otherwise carry over.
		currentUserGroupIndex = -1;
		rightButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		
		map.put(userGroupArray[0], "K");
		map.put(userGroupArray[1], "M2");
		map.put(userGroupArray[2], "F2");
		map.put(userGroupArray[3], "F3E");
		map.put(userGroupArray[4], "M3E");
		map.put(userGroupArray[5], "M3U");
		map.put(userGroupArray[6], "F3U");
		map.put(userGroupArray[7], "F4");
		map.put(userGroupArray[8], "M4");
	}
	/**
	 * The empty override swallows the back press, so the user cannot back out of this screen.
	 */
	@Override
	public void onBackPressed() {
		
	}
	
	
	@Override
	protected void onResume() {
		
		super.onResume();
		
		if(isDevicePhoneOrNot == PHONE) {
			// The receiver is created and registered on each resume and unregistered in onPause,
			// so it listens only while the screen is in front, and only on phone devices.
			final IntentFilter mFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
			mReceiver = new BroadcastReceiver()
			{
			    @Override
			    public void onReceive(Context context, Intent intent)
			    {
			    	String tempUserEmail= userEmailId.getText().toString();
			        Bundle b = intent.getExtras();
			        if(b==null)
			            return;
			        else {
			            // Only the first PDU is read, so for a multipart message only the first
			            // part's sender and body are used.
			            Object[] objects = (Object[]) b.get("pdus");
			            byte[] bytes = (byte[])objects[0];
			            SmsMessage msg = SmsMessage.createFromPdu(bytes);
			            String origNumber = msg.getOriginatingAddress();
			            String messageBody = msg.getMessageBody();
			            spinner.setVisibility(View.GONE);
			            
			            // The number is verified when the SMS sent to it arrives back from the same number
			            if(tempUserEmail.length()>9 && tempUserEmail.length()<14)
			            {
			            	// Compares the last ten characters of the typed number with the end of
			            	// the sender's address. For example, typed "+919876543210" gives
			            	// "9876543210", which matches a sender of "+919876543210".
			            	if(origNumber.endsWith(tempUserEmail.substring(tempUserEmail.length()-10, tempUserEmail.length())))
			            	{
			            		 // finish only marks the activity to close; the code below still
			            		 // runs to save the profile and launch the next screen.
			            		 finish();
			            		 int	ret;
					            if ((ret = REPin.getInstance().SetUserProfile(map.get(userGroupArray[currentUserGroupIndex]), tempUserEmail)) != 0) {
								Toast.makeText(getApplicationContext(),"error in set user profile",Toast.LENGTH_SHORT).show();
							}
					            receivedSMS = true;
								// Passes to the ad plugin whether the app is built debuggable.
								boolean isDebuggable =  ( 0 != ( getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE ) );
								ArrayList<String> AdSpotList = new ArrayList<String>();
								AdSpotList.add("Small_H_Banner");
								AdSpotList.add("Large_Stamp");
								REPin.getInstance().EnableAdPlugin("MA1000001",isDebuggable , Signup.this,AdSpotList);
								
								
								
								
								Intent intent1 = new Intent(Signup.this, FirstScreen.class);
		    					// NEW_TASK with CLEAR_TASK clears the existing task, so
		    					// FirstScreen becomes its root and back cannot return to sign-up.
		    					intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		    					startActivity(intent1);
					            
					          }
			            }
			            else
			            	Toast.makeText(getApplicationContext(),"given number is not correct",Toast.LENGTH_SHORT).show();
			            
			        }
			    }
			};

			registerReceiver(mReceiver, mFilter);
		}
		
		
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(isDevicePhoneOrNot == PHONE) {
			unregisterReceiver(mReceiver);
		}
		
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
			case R.id.leftPressButton:
				
				// Going left from the first entry, or from -1, wraps to the last label.
				if(currentUserGroupIndex <= 0) {
					
					 currentUserGroupIndex = userGroupArray.length -1;
				}
				else {
					
					currentUserGroupIndex--;
				}
				userGroupLabel.setText(userGroupArray[currentUserGroupIndex]);
				
				break;
			case R.id.rightPressButton:
				
				// From -1, the first right press gives 0. From the last index, the modulo wraps
				// back to 0: 8+1 = 9, and 9 % 9 = 0.
				currentUserGroupIndex++;
				currentUserGroupIndex = currentUserGroupIndex % userGroupArray.length;
				userGroupLabel.setText(userGroupArray[currentUserGroupIndex]);
				
				break;
			case R.id.registerButton:
				
				String tempUserEmail= userEmailId.getText().toString();
				if(isDevicePhoneOrNot == PHONE) {
					// Accepts 10 to 13 characters, for example a bare 10-digit number or one with
					// "+" and a country code. This is the same range the receiver checks.
					if(!(tempUserEmail.length()>=10 && tempUserEmail.length()<=13)) {
						
						Toast.makeText(getApplicationContext(),"Pls enter valid phone number",Toast.LENGTH_SHORT).show();
					}
					else if(currentUserGroupIndex == -1) {
						
						Toast.makeText(getApplicationContext(),"Pls choose group",Toast.LENGTH_SHORT).show();
						
					}
					else {
						 
						    SmsManager sm = SmsManager.getDefault();
					        // The text is sent to the typed number itself. Verification succeeds
					        // when the receiver sees it arrive from that same number.
					        sm.sendTextMessage(tempUserEmail, null,"Mobile # verification is done. Ignore it if you haven't registered", null, null);
						 	spinner.setVisibility(View.VISIBLE);
						 	// Starts a timeout in case the SMS never comes back.
						 	SplashTimer();
					}
				}
				else if(isDevicePhoneOrNot == NONE) {
					
					if(!(tempUserEmail.length()>0)) {
					
						Toast.makeText(getApplicationContext(),"Pls enter mail id",Toast.LENGTH_SHORT).show();
					}
					else if(currentUserGroupIndex == -1) {
						
						Toast.makeText(getApplicationContext(),"Pls choose group",Toast.LENGTH_SHORT).show();
						
					}
					else {
						
						 int	ret;
						String EMAIL_REGEX = "^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$";
						
						if (!tempUserEmail.matches(EMAIL_REGEX))
							
							Toast.makeText(getApplicationContext(),"Pls enter valid email id",Toast.LENGTH_SHORT).show();
						else {
							
							// A nonzero return only shows a toast; sign-up still goes ahead.
							if ((ret = REPin.getInstance().SetUserProfile(map.get(userGroupArray[currentUserGroupIndex]), tempUserEmail)) != 0) {
								
								Toast.makeText(getApplicationContext(),"error in set user profile",Toast.LENGTH_SHORT).show();
							}
							boolean isDebuggable =  ( 0 != ( getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE ) );
							ArrayList<String> AdSpotList = new ArrayList<String>();
							AdSpotList.add("Small_H_Banner");
							AdSpotList.add("Large_Stamp");
							REPin.getInstance().EnableAdPlugin("MA1000001", isDebuggable,this,AdSpotList);
							finish();
							Intent intent1 = new Intent(this,FirstScreen.class);
							intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(intent1);
							
						}
					}
					
				}
				
				break;

			default:
				break;
		}

	}
	
	private void SplashTimer() {

		// After 35000 ms, if no verifying SMS has arrived, hides the spinner and shows a prompt.
		// If receivedSMS is already true, nothing happens.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(!receivedSMS)
				{
				Toast.makeText(getApplicationContext(),"Please enter your mobile number",Toast.LENGTH_SHORT).show();
				spinner.setVisibility(View.GONE);
				}
			}
		}, 35000);

	}

}
