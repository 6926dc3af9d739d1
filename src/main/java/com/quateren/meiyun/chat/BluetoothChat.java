/*
 * An Android activity that drives a Bluetooth device through BluetoothChatService: button presses
 * and dialog buttons build command packets with MyProtocol and write them, and mHandler decodes
 * what the service reports back on the main thread. Parsed replies update a conversation list,
 * walk the user through temperature and saliva calibration dialogs, and store measurement records
 * in the database. Short replies of under five bytes instead drive a YModem-style upload of the
 * "ART.bin" asset in 128-byte blocks, advancing on ACK and resending or ending on NAK. onCreate
 * loads the asset into fileBuf and progInfo, and setupChat must create mChatService before any
 * send method runs.
 */
package com.quateren.meiyun.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quateren.meiyun.chat.utils.ByteUtils;
import com.quateren.meiyun.chat.utils.CRCCalc;
import com.quateren.meiyun.chat.utils.MyProtocol;
import com.quateren.meiyun.chat.utils.Packet;
import com.quateren.meiyun.engine.model.Temperature;
import com.quateren.meiyun.manager.GlobalManager;
import com.quateren.meiyun.utils.MyLog;
import com.quateren.yuejing.R;
import com.lidroid.xutils.exception.DbException;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BluetoothChat extends Activity
{

	private static final String TAG = "BluetoothChat";

	// Message types sent from the BluetoothChatService Handler
	public static final int MESSAGE_STATE_CHANGE = 1;
	/**
	 * mHandler also handles a msg.what of 100, which has no named constant here; it is treated as
	 * an upgrade control reply.
	 */
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_WRITE = 3;
	public static final int MESSAGE_DEVICE_NAME = 4;
	public static final int MESSAGE_TOAST = 5;

	// Key names received from the BluetoothChatService Handler
	public static final String DEVICE_NAME = "device_name";
	public static final String TOAST = "toast";
	// Intent request codes
	private static final int REQUEST_ENABLE_BT = 2;
	private static final int REQUEST_CONNECT_DEVICE = 1;

	/**
	 * A compile-time true flag, so every "if (D)" lifecycle and editor log call runs.
	 */
	private static final boolean D = true;

	// Layout Views
	private TextView mTitle;
	private ListView mConversationView;
	private EditText mOutEditText;
	private Button mSendButton;
	private ProgressBar pb_progress;

	// Name of the connected device
	private String mConnectedDeviceName = null;
	// Array adapter for the conversation thread
	private ArrayAdapter<String> mConversationArrayAdapter;
	// String buffer for outgoing messages
	private StringBuffer mOutStringBuffer;
	// Local Bluetooth adapter
	private BluetoothAdapter mBluetoothAdapter = null;
	// Member object for the chat services
	private BluetoothChatService mChatService = null;

	/**
	 * Labels for the command picker in showCommandAlert; the picked position goes straight to
	 * sendPackets, so entry i must describe sendPackets case i. The 24 entries cover cases 0 to
	 * 23; cases 24 and 25 have no label here.
	 */
	private static final CharSequence commands[] = {"时间同步","连接握手",
			"电池电压校准","电压合理","电压不合理","电压参数",//5
			"温度校准", "35度","36度","37度","温度合理","温度不合理","温度参数",//12
			"唾液校准", "唾液标准值", "水标准值", "空气标准值", "开始测量唾液", "开始测量水", "开始测量空气", "校准合理", "校准不合理",
			"唾液系数", "数据同步"};

	/**
	 * Holds the last device address picked in DeviceListActivity under the key "address";
	 * onActivityResult writes it and setupChat reads it to reconnect automatically.
	 */
	private SharedPreferences share;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (D) Log.e(TAG, "+++ ON CREATE +++");

		// Set up the window layout
		setContentView(R.layout.main);
		share = getSharedPreferences("bluetoothChat",MODE_PRIVATE);

		// Set up the custom title
		mTitle = (TextView) findViewById(R.id.title_left_text);

		findViewById(R.id.bt_open_search).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Launch the DeviceListActivity to see devices and do scan
				Intent serverIntent = new Intent(BluetoothChat.this, DeviceListActivity.class);
				startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
			}
		});
		findViewById(R.id.bt_sync_time).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Each button passes a sendPackets case number, so these numbers must stay in step
				// with the switch in sendPackets.
				sendPackets(0);
			}
		});
		findViewById(R.id.bt_calib_battery).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				sendPackets(2);
			}
		});
		findViewById(R.id.bt_battery_ok).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				sendPackets(3);
			}
		});
		findViewById(R.id.bt_battery_cancel).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				sendPackets(4);
			}
		});

		findViewById(R.id.bt_calib_degree).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				sendPackets(6);
			}
		});

		findViewById(R.id.bt_saliva_calib).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				sendPackets(13);
			}
		});
		findViewById(R.id.bt_data_sync).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				sendPackets(23);
			}
		});
		findViewById(R.id.bt_restart).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view)
			{
				sendPackets(25);
			}
		});
		findViewById(R.id.bt_temp_list).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view)
			{
				startActivity(new Intent(BluetoothChat.this,TemperatureListActivity.class));
			}
		});

		findViewById(R.id.bt_start_setup).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view)
			{
				// Sends the start block carrying the file name as block 0, then advances iBlocks
				// so the first data block sent after the receiver's ACK is numbered 1.
				sendStart(progInfo);
				progInfo.iBlocks++;
			}
		});
		pb_progress = (ProgressBar) findViewById(R.id.pb_progress);

		// Get local Bluetooth adapter
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		// If the adapter is null, then Bluetooth is not supported
		if (mBluetoothAdapter == null)
		{
			Toast.makeText(this, "Bluetooth is not available", Toast.LENGTH_LONG).show();
			finish();
			return;
		}else {
			// fileBuf and progInfo must be filled before any upgrade reply arrives, because the
			// reply handling reads progInfo.iBytes and fileBuf.length.
			progInfo = loadData();

		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
		if (D) Log.e(TAG, "++ ON START ++");

		Calendar  cal = Calendar.getInstance();
		Date date = cal.getTime();
		// Computed only for the log line below; nothing else uses this value.
		long time = (cal.getTimeInMillis()/1000) + 28800;
		Log.i(TAG,"date = " + date+",time =" + time+",Max int ="+Integer.MAX_VALUE);

		// If BT is not on, request that it be enabled.
		// setupChat() will then be called during onActivityResult
		if (!mBluetoothAdapter.isEnabled())
		{
			Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
			// Otherwise, setup the chat session
		} else
		{
			// mChatService stays non-null after the first setupChat, so returning to the activity
			// does not create a second service or reconnect.
			if (mChatService == null) setupChat();
		}



	}

	@Override
	public synchronized void onResume()
	{
		super.onResume();
		if (D) Log.e(TAG, "+ ON RESUME +");

		// Performing this check in onResume() covers the case in which BT was
		// not enabled during onStart(), so we were paused to enable it...
		// onResume() will be called when ACTION_REQUEST_ENABLE activity returns.
		if (mChatService != null)
		{
			// Only if the state is 0, do we know that we haven't started already
			if (mChatService.getState() == BluetoothChatService.STATE_NONE)
			{
				// Start the Bluetooth chat services
				mChatService.start();
			}
		}
	}

	/**
	 * Wires the conversation list, the input field and the send button, then creates the chat
	 * service with mHandler as its callback. Every send method dereferences mChatService, so this
	 * must run first; it is reached from onStart when Bluetooth is on, or from onActivityResult
	 * after the user enables it.
	 */
	private void setupChat()
	{
		Log.d(TAG, "setupChat()");

		// Initialize the array adapter for the conversation thread
		mConversationArrayAdapter = new ArrayAdapter<String>(this, R.layout.message);
		mConversationView = (ListView) findViewById(R.id.in);
		mConversationView.setAdapter(mConversationArrayAdapter);

		// Initialize the compose field with a listener for the return key
		mOutEditText = (EditText) findViewById(R.id.edit_text_out);
		mOutEditText.setOnEditorActionListener(mWriteListener);

		// Initialize the send button with a listener that for click events
		mSendButton = (Button) findViewById(R.id.button_send);
		mSendButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Send a message using content of the edit text widget

				EditText text  = (EditText) findViewById(R.id.edit_text_out);
				String message = text.getText().toString();
				sendMessage(message);
			}
		});

		// Initialize the BluetoothChatService to perform bluetooth connections
		mChatService = new BluetoothChatService(this, mHandler);

		// Initialize the buffer for outgoing messages
		mOutStringBuffer = new StringBuffer("");
		// With no saved address the empty default skips the auto-connect; the user then picks a
		// device through the search button or the picker opened on a not-connected state.
		String address = share.getString("address", "");
		if (!TextUtils.isEmpty(address))
		{
			final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
			// Attempt to connect to the device
			mChatService.connect(device);

		}

	}

	/**
	 * Exactly eight hex digits, such as "0A1B2C3D", are framed as a full protocol packet; any
	 * other text, such as "hello", goes out as raw bytes. An empty message opens the command
	 * picker instead.
	 */
	private void sendTestCode(String message)
	{
		// Check that we're actually connected before trying anything
		if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED)
		{
			Toast.makeText(this, R.string.not_connected, Toast.LENGTH_SHORT).show();
			return;
		}

		// Check that there's actually something to send
		if (!TextUtils.isEmpty(message))
		{
			if (message.matches("[0-9a-fA-F]{8}"))
			{
				byte[] packet = MyProtocol.combineFullPacketBytes(message);
				Log.i(TAG, "data = " + ByteUtils.bytesToHexString(packet));
				mChatService.write(packet);
			}
			else mChatService.write(message.getBytes());


			// Reset out string buffer to zero and clear the edit text field
			mOutStringBuffer.setLength(0);
			mOutEditText.setText(mOutStringBuffer);
		}
		else
		{
			showCommandAlert();
		}
	}

	/**
	 * Uses the MyProtocol overload that takes the command id as a string; sendPackets case 1 sends
	 * the same body with an int id.
	 */
	public void sendHandShakeCode()
	{
		// Check that we're actually connected before trying anything
		if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED)
		{
			Toast.makeText(this, R.string.not_connected, Toast.LENGTH_SHORT).show();
			return;
		}

		byte[] packet = MyProtocol.combineFullPacketBytes("56211314", "67");
		Log.i(TAG, "data = " + ByteUtils.bytesToHexString(packet));
		mChatService.write(packet);


	}
	/**
	 * Sends the current epoch seconds plus 28800 as an unpadded hex string; for example 1000
	 * seconds gives 29800, sent as "7468". HandlerData subtracts the same 28800 when decoding
	 * device timestamps.
	 */
	public void sendTimeCode()
	{
		// Check that we're actually connected before trying anything
		if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED)
		{
			Toast.makeText(this, R.string.not_connected, Toast.LENGTH_SHORT).show();
			return;
		}


			Calendar  calendar = Calendar.getInstance();
			Long time = (calendar.getTimeInMillis() / 1000) + 28800;
			String timeSync = Long.toHexString(time);
			Log.i(TAG, "timeSync = " + timeSync + ", time =" + time);
			byte[] data = MyProtocol.combineFullPacketBytes(timeSync, "64");

			Log.i(TAG, "data = " + ByteUtils.bytesToHexString(data));

			mChatService.write(data);





	}

	@Override
	public synchronized void onPause()
	{
		super.onPause();
		if (D) Log.e(TAG, "- ON PAUSE -");
	}

	@Override
	public void onStop()
	{
		super.onStop();
		if (D) Log.e(TAG, "-- ON STOP --");
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Stop the Bluetooth chat services
		if (mChatService != null) mChatService.stop();
		// Drops queued messages and callbacks, including the delayed calibration dialogs posted
		// with postDelayed inside mHandler, so none of them runs after the activity is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		if (D) Log.e(TAG, "--- ON DESTROY ---");
	}

	/**
	 * Sends a message.
	 *
	 * @param message A string of text to send.
	 */
	private void sendMessage(String message)
	{
		// Check that we're actually connected before trying anything
		if (mChatService.getState() != BluetoothChatService.STATE_CONNECTED)
		{
			Toast.makeText(this, R.string.not_connected, Toast.LENGTH_SHORT).show();
			return;
		}

		// Check that there's actually something to send
		if (message.length() > 0)
		{
			// Get the message bytes and tell the BluetoothChatService to write
			byte[] send = message.getBytes();
			mChatService.write(send);

			// Reset out string buffer to zero and clear the edit text field
			mOutStringBuffer.setLength(0);
			mOutEditText.setText(mOutStringBuffer);
		}
		else
		{
			showCommandAlert();
		}
	}

	// The action listener for the EditText widget, to listen for the return key
	private TextView.OnEditorActionListener mWriteListener = new TextView.OnEditorActionListener()
	{
		// Sends only on a key-up of the return key reported as IME_NULL, and returns true for
		// every editor action, so none falls through to default handling.
		public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
		{
			// If the action is a key-up event on the return key, send the message
			if (actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_UP)
			{
				String message = view.getText().toString();
				sendMessage(message);
			}
			if (D) Log.i(TAG, "END onEditorAction");
			return true;
		}
	};

	// The Handler that gets information back from the BluetoothChatService
	private final Handler mHandler = new Handler()
	{
		// Created on the main thread during field setup, so all UI work and the upgrade state
		// changes here happen on that thread, in the order the service posts messages.
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case MESSAGE_STATE_CHANGE:
					if (D) Log.i(TAG, "MESSAGE_STATE_CHANGE: " + msg.arg1);
					switch (msg.arg1)
					{
						// The sendXxx methods treat any state but connected as not connected.
						case BluetoothChatService.STATE_CONNECTED:
							mTitle.setText(R.string.title_connected_to);
							mTitle.append(mConnectedDeviceName);
							mConversationArrayAdapter.clear();
							break;
						case BluetoothChatService.STATE_CONNECTING:
							mTitle.setText(R.string.title_connecting);
							break;
						case BluetoothChatService.STATE_LISTEN:
						case BluetoothChatService.STATE_NONE:
							// Any loss or absence of a connection reopens the device picker as
							// single-top, unless the activity is already closing.
							mTitle.setText(R.string.title_not_connected);
							if (!isFinishing())
							{
								Intent serverIntent = new Intent(BluetoothChat.this, DeviceListActivity.class);
								serverIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
								startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
							}
							break;
					}
					break;
				// Mirrors the upgrade handling in MESSAGE_READ without the NAK resend, and does
				// not advance iBytes after the final partial block.
				case 100: //判断是否升级结束
				{
					byte[] writeBuf = (byte[]) msg.obj;
					String writeMessage = new String(writeBuf);
					// This first test takes every ACK followed by '+', whatever isNAK holds.
					if (writeBuf[0] == ACK && writeBuf[1] == '+')
					{
						// "ACK +" reply: nothing more to send
					}else if (writeBuf[0] == ACK)
					{
						MyLog.i("ymodern xxxxx ack");

						// Final-block test: fileBuf is 65536 bytes and iBytes moves in steps of
						// 128, so this is true only at iBytes 65408, where 65408 >= 65536 - 128
						// and 65408 < 65536.
						if (progInfo.iBytes >= fileBuf.length - SOH_BUFFER_SIZE && progInfo.iBytes < fileBuf.length)
						{
							sendLeftData();
							Toast.makeText(getApplicationContext(), "升级结束", Toast.LENGTH_LONG).show();
							sendEOT();
							isUpgradeFinish = true;
							break;
						}
						else if (progInfo.iBytes >= fileBuf.length)
						{
							Toast.makeText(getApplicationContext(), "升级结束1", Toast.LENGTH_LONG).show();
							sendEOT();
							isUpgradeFinish = true;
							break;
						}
						else
						{
							sendData(progInfo);
							progInfo.iBlocks++;
							progInfo.iBytes += SOH_BUFFER_SIZE;
						}
					}else if (writeBuf[0] == NAK)
					{
						Toast.makeText(getApplicationContext(), "升级结束3", Toast.LENGTH_LONG).show();
						sendEOT();
						isNAK = true;
						isUpgradeFinish = true;
					}else if (isNAK && writeBuf[0] == ACK && writeBuf[1] == '+'){
						Toast.makeText(getApplicationContext(), "升级结束4", Toast.LENGTH_LONG).show();
						sendEnd();
						isUpgradeFinish = true;
					}
					// Closes the activity once the upload is marked finished; the reply is still
					// added to the list below before the activity goes away.
					if (isUpgradeFinish)
					{
						Toast.makeText(getApplicationContext(), "升级结束5", Toast.LENGTH_LONG).show();
						finish();
					}
					mConversationArrayAdapter.add("device:  " + writeMessage);
				}
				break;
				// Echoes each written frame both as text and in hex, so binary upgrade frames
				// appear mostly as hex.
				case MESSAGE_WRITE:
					byte[] writeBuf = (byte[]) msg.obj;
					// construct a string from the buffer
					String writeMessage = new String(writeBuf);
					mConversationArrayAdapter.add("Me:  " + writeMessage + ",byte=" + ByteUtils.bytesToHexString(writeBuf));
					break;
				// arg1 is the number of valid bytes in readBuf; fewer than five bytes means an
				// upgrade control reply, anything longer is parsed as a protocol packet.
				case MESSAGE_READ:
					byte[] readBuf = (byte[]) msg.obj;


					final int len = msg.arg1;
					if (msg.arg1  < 5)
					{
						String readMessage = new String(readBuf);
						// Outside NAK recovery an ACK followed by '+' needs no reply; during
						// recovery it is left for the sendEnd branch further down.
						if (!isNAK && readBuf[0] == ACK && readBuf[1] == '+')
						{
							// "ACK +" reply: nothing more to send
						}else if (readBuf[0] == ACK && !(isNAK && readBuf[1] == '+'))
						{
							MyLog.i("ymodern xxxxx ack");

							// Sends the last block, then sets iBytes to fileBuf.length so that any
							// later plain ACK takes the branch that only sends EOT.
							if (progInfo.iBytes >= fileBuf.length - SOH_BUFFER_SIZE && progInfo.iBytes < fileBuf.length)
							{
								sendLeftData();
								progInfo.iBlocks++;
								progInfo.iBytes = fileBuf.length;
								sendEOT();
								isUpgradeFinish = true;
								break;
							}
							else if (progInfo.iBytes >= fileBuf.length)
							{
								sendEOT();
								isUpgradeFinish = true;
								break;
							}
							else
							{
								sendData(progInfo);
								progInfo.iBlocks++;
								progInfo.iBytes += SOH_BUFFER_SIZE;
								// Integer percent of bytes sent; for example 128 * 100 / 65536
								// gives 0, and 32768 gives 50.
								pb_progress.setProgress(progInfo.iBytes * 100 / fileBuf.length);
							}
						}else if (readBuf[0] == NAK && progInfo.iBlocks > 0 && progInfo.iBytes < fileBuf.length)
						{
							// The receiver rejected the last block sent: the start block when no
							// data has gone out yet, otherwise the data block before iBytes. It is
							// sent again under the same number.
							progInfo.iBlocks--;
							if (progInfo.iBytes == 0)
							{
								sendStart(progInfo);
							}
							else
							{
								progInfo.iBytes -= SOH_BUFFER_SIZE;
								sendData(progInfo);
								progInfo.iBytes += SOH_BUFFER_SIZE;
							}
							progInfo.iBlocks++;
						}else if (readBuf[0] == NAK)
						{
							sendEOT();
							isNAK = true;
							isUpgradeFinish = true;
						}else if (isNAK && readBuf[0] == ACK && readBuf[1] == '+'){
							sendEnd();
							isUpgradeFinish = true;
						}
						// isUpgradeFinish is never cleared in this class. Once set, every later
						// short reply that reaches this check, other than a NAK, closes the activity.
						if (isUpgradeFinish && readBuf[0] != NAK)
						{
							Toast.makeText(getApplicationContext(), "升级结束5", Toast.LENGTH_LONG).show();
							finish();
						}


						mConversationArrayAdapter.add("device:  " + readMessage);

						break;
					}else{

						String stringResult = "";
						// Parses the header and body from the first len bytes; the switch below
						// dispatches on the parsed command id.
						Packet packet = MyProtocol.receiveMsg(readBuf, len);
						switch (packet.getId())
						{
							case 0: //时间同步
								stringResult = "时间同步完成";
								break;
							// One read can hold two packets: the first 10 bytes are taken as the
							// announcement, and the rest as a record packet. For example, len 26
							// gives a 16-byte second packet from readBuf[10] to readBuf[25]. A
							// body of "00" means there is no record to store.
							case 1: //同步数据
								stringResult = "数据传输开始";
								if (len <= 10)
								{
									break;
								}
								byte[] secondBuf = new byte[len - 10];
								for (int i = 10; i < len; i++)
								{
									secondBuf[i - 10] = readBuf[i];
								}
								//接收第二个包的数据
								Packet secondPacket = new Packet(secondBuf, secondBuf.length);
								if (!secondPacket.getBodyStr().equals("00"))
								{
									stringResult = HandlerData(secondPacket);
								}
								break;
							case 2:
								// Each record packet is stored and acknowledged by HandlerData; a
								// body of "00" ends the sync, so the app sends the completion
								// packet (id 102, the same as sendPackets case 24) and opens the
								// stored temperature list.
								if (!packet.getBodyStr().equals("00")){
									stringResult = HandlerData(packet);
								}else {
									byte[] out = MyProtocol.combineFullPacketBytes("00", 102);//接收完成
									mChatService.write(out);
									stringResult = "数据传输结束";
									startActivity(new Intent(BluetoothChat.this,TemperatureListActivity.class));
								}
								break;
							case 3://握手
								stringResult = "握手成功";
								break;
							case 4://电池校准
								// Bodies too short for the float leave stringResult empty, so only
								// the device name prefix is added to the list.
								if (packet.getBody().length < 4)
								{
									break;
								}
								double value = ByteUtils.bytesToFloat(packet.getBody(), 0, 4);
								stringResult = "电池电压值="+value;
								break;
							case 5: //电池校准参数
								if (packet.getBody().length < 12)
								{
									break;
								}
								// Three 4-byte floats taken from body offsets 0, 4 and 8; a body
								// shorter than 12 bytes skips decoding.
								double k = ByteUtils.bytesToFloat(packet.getBody(), 0, 4);
								double v = ByteUtils.bytesToFloat(packet.getBody(), 4, 8);
								double e = ByteUtils.bytesToFloat(packet.getBody(), 8, 12);
								stringResult = "校准参数"+k+",电压参数值="+v+"，电量="+e;
								break;
							case 6: //电池校准完成
								stringResult = "校准完成，";
								break;
							//开始校准温度 35度
							case 7:
								stringResult = "温度校准开始";
								// First step of temperature calibration: the dialog button sends
								// the 35-degree command, and the device's case 9 reply then drives
								// the 36 and 37 steps.
								AlertDialog.Builder builder = new AlertDialog.Builder(BluetoothChat.this);
								builder.setMessage("测试35度水温中")
										.setPositiveButton("35度", new DialogInterface.OnClickListener()
										{
											@Override
											public void onClick(DialogInterface dialogInterface, int i)
											{
												sendPackets(7);
											}
										})
										.create()
										.show();


								break;
							//温度校准数据
							case 8:

								if (packet.getBody().length < 12)
								{
									break;
								}
								double ka = ByteUtils.bytesToFloat(packet.getBody(), 0, 4);
								double kb = ByteUtils.bytesToFloat(packet.getBody(), 4, 8);
								double temp = ByteUtils.bytesToFloat(packet.getBody(), 8, 12);
								stringResult = "温度系数 KA=" + ka + ", KB =" + kb + ", 温度=" + temp + "唾液校准数据设定完成 ";
								AlertDialog.Builder builder2 = new AlertDialog.Builder(BluetoothChat.this);
								builder2.setMessage(stringResult)
										.setPositiveButton("完成", new DialogInterface.OnClickListener()
										{
											@Override
											public void onClick(DialogInterface dialogInterface, int i)
											{

											}
										})
										.create()
										.show();
								break;
							case 9: //温度校准, 35度，36度，37度
								byte[] bodyDegree = packet.getBody();
								if (bodyDegree.length == 0)
								{
									break;
								}
								// The last body byte picks the step: 4 prompts for 36 degrees
								// after 60 seconds, 5 prompts for 37, and 6 offers confirm (case
								// 10) or cancel (case 11). Any other value posts nothing and
								// reports 0.
								int degress = bodyDegree[bodyDegree.length - 1];
								int wendu = 0;
								if (degress == 4){
									wendu = 35;
									postDelayed(new Runnable()
									{
										@Override
										public void run()
										{
											AlertDialog.Builder builder = new AlertDialog.Builder(BluetoothChat.this);
											builder.setMessage("测试36度水温中")
													.setPositiveButton("36度", new DialogInterface.OnClickListener()
													{
														@Override
														public void onClick(DialogInterface dialogInterface, int i)
														{
															sendPackets(8);
														}
													})
													.create()
													.show();
										}
									},60000);

								}else if (degress == 5){
									wendu = 36;
									postDelayed(new Runnable()
									{
										@Override
										public void run()
										{
											AlertDialog.Builder builder = new AlertDialog.Builder(BluetoothChat.this);
											builder.setMessage("测试37度水温中")
													.setPositiveButton("37度", new DialogInterface.OnClickListener()
													{
														@Override
														public void onClick(DialogInterface dialogInterface, int i)
														{
															sendPackets(9);
														}
													})
													.create()
													.show();
										}
									},60000);
								}else if (degress ==6){
									wendu = 37;

									postDelayed(new Runnable()
									{
										@Override
										public void run()
										{
											AlertDialog.Builder builder = new AlertDialog.Builder(BluetoothChat.this);
											builder.setMessage("校准完成")
													.setPositiveButton("确定", new DialogInterface.OnClickListener()
													{
														@Override
														public void onClick(DialogInterface dialogInterface, int i)
														{
															sendPackets(10);
														}
													})
													.setNegativeButton("取消", new DialogInterface.OnClickListener()
													{

														@Override
														public void onClick(DialogInterface dialog, int which)
														{
															sendPackets(11);
														}
													})
													.create()
													.show();
										}
									}, 60000);
								}

								stringResult = "校准 温度 = " + wendu;
								break;
							case 10: //设定温度系数合理不合理
								byte[] testbody = packet.getBody();
								if (testbody.length == 0)
								{
									break;
								}
								// A last body byte of 9 counts as success; either way the dialog
								// offers to query the coefficients with sendPackets(12).
								int degressy = testbody[testbody.length - 1];
								if (degressy == 9){
									stringResult = "温度校准成功";
								}else {
									stringResult = "温度校准失败";
								}
								AlertDialog.Builder builder3 = new AlertDialog.Builder(BluetoothChat.this);
								builder3.setMessage(stringResult)
										.setPositiveButton("查看温度系数", new DialogInterface.OnClickListener()
										{
											@Override
											public void onClick(DialogInterface dialogInterface, int i)
											{
												sendPackets(12);
											}
										})
										.create()
										.show();

								break;
							case 11: //漏唾液校准

								// Starts saliva calibration: the button sends the three reference
								// values, cases 14 to 16, from a worker thread one second apart,
								// then sends them again on the main thread and prompts for the air
								// measurement (case 19).
								stringResult = "唾液校准开始";
								AlertDialog.Builder builder1 = new AlertDialog.Builder(BluetoothChat.this);
								builder1.setMessage("设定水，空气，唾液的标准值")
										.setPositiveButton("发送标准值", new DialogInterface.OnClickListener()
										{
											@Override
											public void onClick(DialogInterface dialogInterface, int i)
											{
												// Runs off the main thread so the one-second sleeps
												// do not block the UI; any exception, including an
												// interrupted sleep, is only printed and skips the
												// remaining sends.
												new Thread(new Runnable()
												{
													@Override
													public void run()
													{
														try
														{
															sendPackets(14);
															Thread.sleep(1000);
															sendPackets(15);
															Thread.sleep(1000);
															sendPackets(16);
															Thread.sleep(1000);
															//发送完成
															mHandler.post(new Runnable()
															{
																@Override
																public void run()
																{
																	// Posted back through mHandler because the dialog
																	// must be built on the main thread.
																	sendPackets(14);
																	sendPackets(15);
																	sendPackets(16);
																	AlertDialog.Builder builder1 = new AlertDialog.Builder(BluetoothChat.this);
																	builder1.setMessage("校准空气值")
																			.setPositiveButton("空气校准", new DialogInterface.OnClickListener()
																			{
																				@Override
																				public void onClick(DialogInterface dialogInterface, int i)
																				{
																					sendPackets(19);
																				}
																			})
																			.create()
																			.show();
																}
															});
														} catch (Exception e)
														{
															e.printStackTrace();
														}
													}
												}).start();
											}
										})
										.create()
										.show();
								break;
							case 12: //漏唾液系统参数

								if (packet.getBody().length < 12)
								{
									break;
								}
								double ka1 = ByteUtils.bytesToFloat(packet.getBody(), 0, 4);
								double kb1 = ByteUtils.bytesToFloat(packet.getBody(), 4, 8);
								double temp1 = ByteUtils.bytesToFloat(packet.getBody(), 8, 12);
								stringResult = "唾液系数 KA=" + ka1 + ", KB =" + kb1 + ", 唾液阻值=" + temp1 + "温度校准数据设定完成 ";
								AlertDialog.Builder builder4 = new AlertDialog.Builder(BluetoothChat.this);
								builder4.setMessage(stringResult)
										.setPositiveButton("完成", new DialogInterface.OnClickListener()
										{
											@Override
											public void onClick(DialogInterface dialogInterface, int i)
											{

											}
										})
										.create()
										.show();
								break;
							case 13: //唾液校准

								if (packet.getBody().length == 0)
								{
									break;
								}
								int liver = packet.getBody()[0];
								String liverName = "";
								int liverValue = 0;

								stringResult = String.format("%s参考标准值 =%d", liverName, liverValue);
								break;
							case 14: //开始测量唾液，空气，水标准值
								byte[] templiverStart = packet.getBody();
								if (templiverStart.length == 0)
								{
									break;
								}
								// The last body byte names the sample just measured: 7 (air)
								// prompts for water (case 18) after 30 seconds, 6 (water) prompts
								// for saliva (case 17), and 5 (saliva) offers confirm (case 20) or
								// cancel (case 21). The dialogs cannot be dismissed by back or an
								// outside tap, so the chain advances only by a button.
								int liverTemp = templiverStart[templiverStart.length - 1];
								//6: 水, 5 唾液， 7 空气
								String sample = "";
								if (liverTemp == 7){
									sample = "空气";
									postDelayed(new Runnable()
									{
										@Override
										public void run()
										{
											AlertDialog.Builder builder = new AlertDialog.Builder(BluetoothChat.this);
											builder.setCancelable(false);
											builder.setMessage("校准水标准值")
													.setPositiveButton("水校准", new DialogInterface.OnClickListener()
													{
														@Override
														public void onClick(DialogInterface dialogInterface, int i)
														{
															sendPackets(18);
														}
													})
													.create()
													.show();
										}
									}, 30000);
								}else if (liverTemp == 5){
									sample = "唾液";
									postDelayed(new Runnable()
									{
										@Override
										public void run()
										{
											AlertDialog.Builder builder = new AlertDialog.Builder(BluetoothChat.this);
											builder.setCancelable(false);
											builder.setMessage("设定完成")
													.setPositiveButton("確定", new DialogInterface.OnClickListener()
													{
														@Override
														public void onClick(DialogInterface dialogInterface, int i)
														{
															sendPackets(20);
														}
													})
													.setNegativeButton("取消", new DialogInterface.OnClickListener(){

														@Override
														public void onClick(DialogInterface dialog, int which)
														{
															sendPackets(21);
														}
													})
													.create()
													.show();
										}
									}, 30000);
								}else if (liverTemp == 6){
									sample = "水";
									postDelayed(new Runnable()
									{
										@Override
										public void run()
										{
											AlertDialog.Builder builder = new AlertDialog.Builder(BluetoothChat.this);
											builder.setCancelable(false);
											builder.setMessage("校准唾液标准值")
													.setPositiveButton("唾液校准", new DialogInterface.OnClickListener()
													{
														@Override
														public void onClick(DialogInterface dialogInterface, int i)
														{
															sendPackets(17);
														}
													})
													.create()
													.show();
										}
									}, 30000);
								}
								stringResult = String.format("开始测量%s值",sample);
								break;
							case 15: //唾液校准完成
								byte[] tempLiver = packet.getBody();
								if (tempLiver.length == 0)
								{
									break;
								}
								// A last body byte of 10 counts as success; the dialog then offers
								// to query the saliva coefficients with sendPackets(22).
								int liverResult = tempLiver[tempLiver.length - 1];
								if (liverResult == 10){
									stringResult = "唾液校准成功";
								}else {
									stringResult = "唾液校准失败";
								}
								AlertDialog.Builder builder5 = new AlertDialog.Builder(BluetoothChat.this);
								builder5.setMessage(stringResult)
										.setPositiveButton("唾液阻值系数", new DialogInterface.OnClickListener()
										{
											@Override
											public void onClick(DialogInterface dialogInterface, int i)
											{
												sendPackets(22);
											}
										})
										.create()
										.show();
								break;
							default:
								// Unknown ids are shown as the raw id string and its number.
								stringResult = packet.getIdStr() + "-" + packet.getId();
								break;

						}
						// Before MESSAGE_DEVICE_NAME arrives, mConnectedDeviceName is null, and
						// string concatenation turns it into the prefix "null".
						mConversationArrayAdapter.add(mConnectedDeviceName + ":  " + stringResult);
						break;
				}
				// The saved name is used later for the connected title and as the prefix of parsed
				// replies.
				case MESSAGE_DEVICE_NAME:
					// save the connected device's name
					mConnectedDeviceName = msg.getData().getString(DEVICE_NAME);
					Toast.makeText(getApplicationContext(), "Connected to " + mConnectedDeviceName, Toast.LENGTH_SHORT).show();
					break;
				case MESSAGE_TOAST:
					Toast.makeText(getApplicationContext(), msg.getData().getString(TOAST), Toast.LENGTH_SHORT).show();
					break;

			}
		}
	};

	/**
	 * Decodes one stored measurement, acknowledges it to the device and saves it. Bodies under 12
	 * bytes return "" without an acknowledgement or a save.
	 */
	private String HandlerData(Packet secondPacket)
	{
		String stringResult;
		if (secondPacket.getBody() == null || secondPacket.getBody().length < 12)
		{
			return "";
		}
		// Body layout: device seconds as an int at offset 0, saliva resistance as a float at
		// offset 4, temperature as a float at offset 8.
		long time = ByteUtils.bytesToInt(secondPacket.getBody(), 0);
		float saliva = ByteUtils.bytesToFloat(secondPacket.getBody(), 4, 8);
		float temperlature = ByteUtils.bytesToFloat(secondPacket.getBody(), 8, 12);
		Date date = new Date();
		// Reverses the offset added when setting the time: a device value of 29800 becomes (29800
		// - 28800) * 1000 = 1,000,000 ms.
		date.setTime((time - 28800) * 1000);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		stringResult = "测量数据 时间 =" + sdf.format(date) + "\n唾液阻值 = " + saliva + "，\n温度=" + temperlature;
		//接收完成
		byte[] out = MyProtocol.combineFullPacketBytes(secondPacket.getBodyStr(), 102);
		// The acknowledgement echoes the record's body with id 102, so the device can tell which
		// record was received.
		mChatService.write(out);

		Temperature wendu = new Temperature();
		wendu.setTime(date.getTime());
		wendu.setDegree(temperlature);
		wendu.setSaliva(saliva);
		try
		{
			// A database failure is only printed; the decoded text is still returned and the
			// record has already been acknowledged.
			GlobalManager.getManager().getFinalDb().save(wendu);
		} catch (DbException e)
		{
			e.printStackTrace();
		}
		return stringResult;
	}

	/**
	 * Receives the results of the device picker and of the system enable-Bluetooth request, both
	 * started from this activity.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (D) Log.d(TAG, "onActivityResult " + resultCode);
		switch (requestCode)
		{
			case REQUEST_CONNECT_DEVICE:
				// When DeviceListActivity returns with a device to connect
				if (resultCode == Activity.RESULT_OK)
				{
					// Get the device MAC address
					String address = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
					// The address is saved before connecting, so if mChatService does not exist
					// yet, the next setupChat still connects to this device.
					share.edit().putString("address", address).commit();
					// Get the BLuetoothDevice object
					BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
					// Attempt to connect to the device
					if (mChatService != null) mChatService.connect(device);
				}
				break;
			case REQUEST_ENABLE_BT:
				// When the request to enable Bluetooth returns
				if (resultCode == Activity.RESULT_OK)
				{
					// Bluetooth is now enabled, so set up a chat session
					setupChat();
				} else
				{
					// User did not enable Bluetooth or an error occurred
					Log.d(TAG, "BT not enabled");
					Toast.makeText(this, R.string.bt_not_enabled_leaving, Toast.LENGTH_SHORT).show();
					finish();
				}
		}
	}

	/**
	 * Builds the labels from the first 19 MyProtocol.InstructionSet constants, so that enum needs
	 * at least 19 values or the loop throws.
	 */
	private CharSequence[] getCommands()
	{
		int length = 19;
		CharSequence commands[] = new CharSequence[length];
		MyProtocol.InstructionSet[] set = MyProtocol.InstructionSet.values();
		for (int i = 0; i < commands.length; i++)
		{
			commands[i] = set[i].getDesc();
		}
		return commands;
	}

	private void showCommandAlert()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择操作")
				.setItems(commands, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						Toast.makeText(getApplicationContext(), "select = "+String.valueOf(commands[which]), Toast.LENGTH_SHORT).show();
						// The list position is the command number, so the order of the commands
						// array decides what gets sent.
						sendPackets(which);
					}
				});
		builder.create();
		builder.show();
	}

	/**
	 * Maps a command number to a fixed body and an integer command id, then writes the packet. It
	 * has no connection-state check, so it needs only a non-null mChatService. Any number outside
	 * 0 to 25 sends the case 1 body under id 65.
	 */
	private void sendPackets(int which)
	{
		byte[] data;
		switch (which)
		{
			case 0: //时间同步指令
				Calendar  calendar = Calendar.getInstance();
				// Same time value as sendTimeCode, but framed with int id 100 instead of the
				// string id.
				Long time = (calendar.getTimeInMillis()/1000) + 28800;
				data = MyProtocol.combineFullPacketBytes(Long.toHexString(time), 100);
				break;
			case 1: //握手
				String hands = "56211314";
				data = MyProtocol.combineFullPacketBytes(hands, 103);
				break;
			case 2: //电量校准
				data = MyProtocol.combineFullPacketBytes("12130101", 104);
				break;
			case 3: //电量合理
				data = MyProtocol.combineFullPacketBytes("12130104", 106);
				break;
			case 4: //电量不合理
				data = MyProtocol.combineFullPacketBytes("12130105", 106);
				break;
			case 5: //电量参数
				data = MyProtocol.combineFullPacketBytes("12130103", 105);
				break;
			case 6: //温度校准
				data = MyProtocol.combineFullPacketBytes("12130201", 107);
				break;
			case 7: //35度温度校准
				data = MyProtocol.combineFullPacketBytes("12130204", 109);
				break;
			case 8: //36度温度校准
				data = MyProtocol.combineFullPacketBytes("12130205", 109);
				break;
			case 9: //37度温度校准
				data = MyProtocol.combineFullPacketBytes("12130206", 109);
				break;
			case 10: //温度校准ok
				data = MyProtocol.combineFullPacketBytes("12130207", 110);
				break;
			case 11: //取消温度校准
				data = MyProtocol.combineFullPacketBytes("12130208", 110);
				break;
			case 12: //查询温度系数
				data = MyProtocol.combineFullPacketBytes("12130203", 108);
				break;
			case 13: //唾液校准
				data = MyProtocol.combineFullPacketBytes("12130301", 111);
				break;
			case 14:
				// Cases 14 to 16 share id 113 with different bodies; the case 11 reply flow sends
				// them as a set.
				data = MyProtocol.combineFullPacketBytes("00040000", 113);
				break;
			case 15:
				data = MyProtocol.combineFullPacketBytes("01020000", 113);
				break;
			case 16:
				data = MyProtocol.combineFullPacketBytes("02000001", 113);
				break;
			case 17: //校准唾液值
				data = MyProtocol.combineFullPacketBytes("12130305", 114);
				break;
			case 18: //校准水值
				data = MyProtocol.combineFullPacketBytes("12130306", 114);
				break;
			case 19: //校准空气值
				data = MyProtocol.combineFullPacketBytes("12130307", 114);
				break;
			case 20: //校准ok
				data = MyProtocol.combineFullPacketBytes("12130308", 115);
				break;
			case 21: //取消校准
				data = MyProtocol.combineFullPacketBytes("12130309", 115);
				break;
			case 22: //查询唾液系数
				data = MyProtocol.combineFullPacketBytes("12130303", 112);
				break;
			case 23: //同步数据
				data = MyProtocol.combineFullPacketBytes("11223344", 101);
				break;
			case 24: //数据接收完成
				data = MyProtocol.combineFullPacketBytes("00", 102);
				break;
			case 25: //重启
				data = MyProtocol.combineFullPacketBytes("11223344", 116);
				break;
			default:
				data = MyProtocol.combineFullPacketBytes("56211314", 65);
				break;
		}
		// Runs on whichever thread called it, including the worker thread started for the saliva
		// reference values.
		mChatService.write(data);
	}



	/**
	 * 1.升级开始
	 */
	private final static int SOH_BUFFER_SIZE = 128;
	/**
	 * Every frame is 3 header bytes, 128 payload bytes (SOH_BUFFER_SIZE) and 2 CRC bytes, 133
	 * bytes in all. fileBuf has 0x10000 = 65536 bytes, so a full upload is 512 data blocks.
	 */
	private final static int FILE_BUFFER_SIZE = 0x10000;
	/**
	 * Set by the upgrade branches in mHandler and never cleared in this class.
	 */
	private boolean isUpgradeFinish = false;

	/**
	 * SOH opens every start, data and end frame; a lone EOT byte tells the receiver that the file
	 * data is complete.
	 */
	private final static byte SOH = 0x01; // start of 128/One start of head
	private final static byte EOT = 0x04; // end of transmission/End of trasmission


	/**
	 * Holds the upgrade image; bytes that loadData does not fill stay zero and are still sent.
	 */
	private byte[] fileBuf = new byte[FILE_BUFFER_SIZE];


	//-----------------------
	private final static byte ENQ = 0x05; // enquiry
	/**
	 * ACK and NAK are the first-byte values that mHandler checks in short replies.
	 */
	private final static byte ACK = 0x06; // acknowledge
	private final static byte DLE = 0x10; // data link escape
	private final static byte XON = 0x11; // XON
	private final static byte XOFF = 0x13; // XOFF
	private final static byte NAK = 0x15; // negative acknowledge
	private final static byte CAN = 0x18; // CAN
	private final static byte CPMEOF = 0x1A; // CP/M end of file

	private final static byte BEL = 0x07; // bell char (send file list)
	private final static byte ETX = 0x03; // end of text
	private boolean isAck;
	/**
	 * True after a NAK has ended the transfer; it changes how a later ACK followed by '+' is
	 * answered.
	 */
	private boolean isNAK;


	/* ---- helper class ---- */

	private class ProgInfo
	{
		/**
		 * Clears the counters but keeps filename and len.
		 */
		void reset()
		{
			iBytes = 0;
			iBlocks = 0;
			iTimeElapsed = 0;
			nBlocks = 0;
		}

		/**
		 * iBytes is the fileBuf offset of the next data block, and iBlocks is the number to put on
		 * it: 0 for the start block, then 1 upward.
		 */
		int iBytes = 0;
		short iBlocks = 0;
		/**
		 * Set only in loadData, where 65536 * 4 / 128 gives 2048, and read only by its log line.
		 */
		short nBlocks = 0;

		int iTimeElapsed = 0;
		String filename = "ART.bin";
		int    len;
	}

	/**
	 * Stays null until loadData succeeds in onCreate.
	 */
	private ProgInfo progInfo = null;


	// send the YModem start block carrying the file name
	private void sendStart(ProgInfo progInfo)
	{
		// Block 0 with the complement 0xFF; the name bytes go at offset 3 and the rest of the
		// payload stays zero. A name longer than 128 bytes would overrun the frame.
		byte[] writeBuf = new byte[3 + 128 + 2];

		writeBuf[0] = SOH;
		writeBuf[1] = 0;
		writeBuf[2] = (byte) 0xff;

		byte[] namebuf = progInfo.filename.getBytes();
		System.arraycopy(namebuf, 0, writeBuf, 3, namebuf.length);

		// The CRC covers the payload range passed to CRCCalc.encode, and its high byte then low
		// byte fill the last two slots.
		CRCCalc.CrcVerifyCode verifyCode = CRCCalc.encode(writeBuf, 3, writeBuf.length - 2);
		writeBuf[writeBuf.length - 2] = (byte) verifyCode.high;
		writeBuf[writeBuf.length - 1] = (byte) verifyCode.low;
		MyLog.i("ymodern start = " + ByteUtils.bytesToHexString(writeBuf));
		mChatService.write(writeBuf);
	}

	/**
	 * A single EOT byte with no block number or CRC.
	 */
	private void sendEOT()
	{
		byte[] writeBuf = new byte[1];
		writeBuf[0] = EOT;

		MyLog.i("ymodern eot = " + ByteUtils.bytesToHexString(writeBuf));

		mChatService.write(writeBuf);
	}

	private boolean receiveACK()
	{

		return false;
	}

	/**
	 * Same layout as sendStart but with no name copied, so the payload is all zero; it is sent
	 * after an ACK followed by '+' arrives in NAK mode.
	 */
	private void sendEnd(){
		byte[] writeBuf = new byte[3 + 128 + 2];

		writeBuf[0] = SOH;
		writeBuf[1] = 0;
		writeBuf[2] = (byte) 0xff;

		CRCCalc.CrcVerifyCode verifyCode = CRCCalc.encode(writeBuf, 3, writeBuf.length - 2);
		writeBuf[writeBuf.length - 2] = (byte) (verifyCode.high & 0xff);
		writeBuf[writeBuf.length - 1] = (byte) (verifyCode.low & 0xff);

		MyLog.i("ymodern end = "+ ByteUtils.bytesToHexString(writeBuf));

		mChatService.write(writeBuf);
	}

	private void sendData(ProgInfo progInfo)
	{
		byte[] writeBuf = new byte[3 + 128 + 2];

		writeBuf[0] = SOH;
		writeBuf[1] = (byte) progInfo.iBlocks;
		// The block number and its ones' complement, each cut to one byte; for example iBlocks 3
		// gives 0x03 and 0xFC, and block 256 wraps to 0x00 and 0xFF.
		writeBuf[2] = (byte) ~progInfo.iBlocks ;


		// Needs iBytes + 128 <= fileBuf.length, which the final-block check in mHandler keeps by
		// switching to sendLeftData at the last block.
		System.arraycopy(fileBuf, progInfo.iBytes, writeBuf, 3, 128);

		CRCCalc.CrcVerifyCode verifyCode = CRCCalc.encode(writeBuf, 3, writeBuf.length - 2);
		writeBuf[writeBuf.length - 2] = (byte) verifyCode.high;
		writeBuf[writeBuf.length - 1] = (byte) verifyCode.low;


		MyLog.i("ymodern data = " + ByteUtils.bytesToHexString(writeBuf));


		mChatService.write(writeBuf);
	}


	/**
	 * Reads the field progInfo rather than a parameter, and copies only what remains after iBytes,
	 * leaving the rest of the payload zero.
	 */
	private void sendLeftData()
	{
		byte[] writeBuf = new byte[3 + 128 + 2];

		writeBuf[0] = SOH;
		writeBuf[1] = (byte) progInfo.iBlocks;
		writeBuf[2] = (byte) ~progInfo.iBlocks ;

		// With a 65536-byte buffer and offsets in steps of 128, the remainder here is 128 bytes, a
		// full block.
		System.arraycopy(fileBuf, progInfo.iBytes, writeBuf, 3, fileBuf.length - progInfo.iBytes);

		CRCCalc.CrcVerifyCode verifyCode = CRCCalc.encode(writeBuf, 3, writeBuf.length - 2);
		writeBuf[writeBuf.length - 2] = (byte) verifyCode.high;
		writeBuf[writeBuf.length - 1] = (byte) verifyCode.low;

		MyLog.i("ymodern data = " + ByteUtils.bytesToHexString(writeBuf));

		mChatService.write(writeBuf);
	}

	/**
	 * Returns null if the asset cannot be opened or read, leaving progInfo null.
	 */
	private ProgInfo loadData()
	{
		ProgInfo progInfo = null;
		try
		{
			String filename = "ART.bin";
			InputStream is = getAssets().open(filename, MODE_PRIVATE);

			// A single read fills at most fileBuf.length bytes; its count is not used, so a
			// shorter asset leaves the tail zero.
			is.read(fileBuf);
			progInfo = new ProgInfo();
			// The length is the buffer size, not the number of bytes read, so the upload always
			// covers the whole 65536-byte buffer.
			progInfo.len = fileBuf.length;
			progInfo.iBlocks = 0;
			progInfo.nBlocks = (short) (progInfo.len * 4 / SOH_BUFFER_SIZE);
			progInfo.filename = filename;
			MyLog.i("ymodern len=" + progInfo.len + ",blocks=" + progInfo.nBlocks);
			is.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		}

		return progInfo;
	}


}
