/*
 * Shows a searchable list of audio files, one row each with a checkbox, and sets the default
 * ringtone from them. Checking a row passes the runtime-permission and write-settings checks, then
 * setRingtone adds the file to MediaStore as a ringtone and makes it the default. Tapping a row
 * opens the file in an outside player, checks its box and saves its path in preferences; later
 * redraws of the row with that path call setRingtone again. filter rebuilds the shown list from
 * the caller's full list. The shown list and the context are static so that the static setRingtone
 * can reach them, and the latest adapter built replaces them for all.
 */
package pelvolor.photocallerscreen.Adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import pelvolor.photocallerscreen.Helper.SharedPreference;
import pelvolor.photocallerscreen.Model.RingtoneModel;
import pelvolor.photocallerscreen.R;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class RingtoneAdapter extends BaseAdapter {
    /**
     * Static, so a newly built adapter replaces the list that every instance and setRingtone read.
     */
    private static ArrayList<RingtoneModel> mRingtoneArraylist;
    private static Context mContext;
    ArrayList<RingtoneModel> mFilteredArraylist;
    LayoutInflater mlayoutInflater;
    /**
     * Set to the checked row's position and back to -1 on uncheck; static, so shared by all
     * instances.
     */
    static int selected_position = -1;
    SharedPreferences pref;
    /**
     * Preference key under which a row tap stores the chosen file's full path, not a position.
     */
    String KEY_SELECTED_POSITION="selected_position";
    Boolean mCheckvalue;
    /**
     * The activity that the adapter was built with, handed to the permission calls below.
     */
    Activity activity;
    private static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * The context is cast to Activity, so passing any other kind of Context throws
     * ClassCastException.
     */
    public RingtoneAdapter(Context context, ArrayList<RingtoneModel> arraylist) {
        mContext = context;
        activity = (Activity) context;
        // The caller's list is kept by reference as the full list that filter picks from, while
        // mRingtoneArraylist is the shown copy that getView, getCount and setRingtone read.
        mFilteredArraylist=arraylist;
        mRingtoneArraylist= new ArrayList<RingtoneModel>();
        this.mRingtoneArraylist.addAll(arraylist);
        mlayoutInflater=LayoutInflater.from(context);
        pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    @Override
    public int getCount()
    {
        return mRingtoneArraylist.size();
    }

    @Override
    public Object getItem(int position) {
        return mRingtoneArraylist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup)
    {
        // A new row and Holder are made on each call, ignoring the recycled view, so each listener
        // below closes over this call's position and model.
        View inflater = LayoutInflater.from(mContext).inflate(R.layout.list_ringtone_item, viewGroup, false);
        final Holder holder= new Holder();
        holder.mPlay = inflater.findViewById(R.id.play);
        holder.mSongName = inflater.findViewById(R.id.songname);
        holder.checkBox = inflater.findViewById(R.id.checkbox);
        holder.item = inflater.findViewById(R.id.layout);
        final RingtoneModel mModel= mRingtoneArraylist.get(position);
        final String mSongName = new File(mRingtoneArraylist.get(position).getSongName()).getName();
        holder.mSongName.setText(mSongName);

        try {
            if (pref.contains(KEY_SELECTED_POSITION)) {
                String name = pref.getString(KEY_SELECTED_POSITION, null);
                // A row whose path equals the saved one has setRingtone run again on every redraw
                // and is marked selected; a failure is only logged.
                if (name.equals(mRingtoneArraylist.get(position).getSongName())) {
                    setRingtone(position,mSongName );

                    mModel.setSelected(true);

                }
            }
        } catch (Exception e) {
            Log.d("EXCEPTION",e.toString());
        }
        // The box is set before the listener is attached, so this initial state does not trigger
        // the listener.
        holder.checkBox.setChecked(mModel.getSelected());
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                mModel.setSelected(isChecked);
                if(isChecked){
                    selected_position=position;


                    // Below Android M permissions are granted at install, so the ringtone is set
                    // straight away.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        setRingtone(position, mSongName);
                        Log.e("value", "Not required for requesting runtime permission");
                    } else {
                        // Storage permission is checked first, then Settings.System.canWrite,
                        // which setActualDefaultRingtoneUri needs. If writing settings is not
                        // allowed, the system screen for it is opened and the ringtone is not set
                        // on this pass; the box has to be checked again afterwards.
                        if (checkPermission()) {
                            if (!Settings.System.canWrite(mContext.getApplicationContext())) {
                                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS) // Bring up Permission.Settings page
                                        .setData(Uri.parse("package:" + mContext.getPackageName())) // This will bring the right application
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);

                            } else {
                                setRingtone(position, mSongName);
                            }


                            Log.e("value", "Permission already Granted, Now you can change ringtone.");
                        } else {
                            // Here too the ringtone is not set on this pass.
                            requestPermission();
                        }
                    }

                }else{
                    selected_position=-1;
                }
                // Runs for both checking and unchecking so every row is redrawn against the new
                // state, which the model now holds.
                RingtoneAdapter.this.notifyDataSetChanged();
            }
        });
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the selection of every shown row before this row is marked below.
                for (int i = 0; i < mRingtoneArraylist.size(); i++) {
                    {
                        mRingtoneArraylist.get(i).setSelected(false);
                    }
                }


                try {
                    // Create the intent
                    Intent intent = new Intent();

                    // Set the action to play the audio file and the type of the file
                    intent.setAction(android.content.Intent.ACTION_VIEW);

                    // The stored song name is parsed as a URI and only its path is kept to build
                    // the File.
                    String destPath = Uri.parse(mRingtoneArraylist.get(position).getSongName()).getPath();
                    Uri fileUri = null;
                    File file = new File(destPath);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        fileUri = FileProvider.getUriForFile(
                                mContext,
                                mContext.getApplicationContext()
                                        .getPackageName() + ".provider", file);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        fileUri = Uri.fromFile(file);
                    }
                    intent.setDataAndType(fileUri, "audio/*");
                    // Start activity
                    mContext.startActivity(intent);
                    // If the box was unchecked this fires the checkbox listener, which runs the
                    // permission checks, sets the ringtone and redraws; if it was already checked,
                    // no callback runs.
                    holder.checkBox.setChecked(true);
                    mModel.setSelected(true);
                    mCheckvalue=true;
                    // The position goes through the SharedPreference helper, while the path goes
                    // into "MyPref", which getView reads on later redraws.
                    SharedPreference.setValue(mContext,SharedPreference.KEY_SELECTED_POSITION, position);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString(KEY_SELECTED_POSITION, mModel.getSongName());
                    editor.commit();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "" + e, Toast.LENGTH_SHORT).show();
                } }
        });

        return inflater;
    }

    public static class Holder
    {
        TextView mSongName;
        ImageView mPlay;
        LinearLayout item;
        CheckBox checkBox;
    }
    /**
     * The position indexes the shown list, so after filter it refers to the filtered rows. SIZE
     * and DURATION are written as fixed values, not read from the file.
     */
    public static void setRingtone(int position, String title) {


        File file = new File(mRingtoneArraylist.get(position).getSongName());


        Log.d("---file path---", String.valueOf(file));
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, title);
        values.put(MediaStore.MediaColumns.SIZE, 215454);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        values.put(MediaStore.Audio.Media.DURATION, 230);
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

        // Replace any existing media entry for this file, then insert it as a ringtone
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        Log.d("---URI---", String.valueOf(uri));

        // Deleting any row with the same DATA path first keeps repeated calls, such as one per
        // redraw, from adding duplicate media entries.
        mContext.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
        Uri newUri = mContext.getContentResolver().insert(uri, values);

        // A null result means the provider would not accept the insert, so a toast is shown and
        // the default ringtone is left as it was.
        if (newUri == null) {
            Toast.makeText(mContext, "Not supported!", Toast.LENGTH_SHORT).show();
        } else {
            RingtoneManager.setActualDefaultRingtoneUri(mContext, RingtoneManager.TYPE_RINGTONE, newUri);
        }
    }
    private boolean checkPermission() {
        return ContextCompat.checkSelfPermission(mContext, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        // If the user denied the permission before, only a toast is shown and no request is made.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(mContext, "Write External Storage permission allows us to do store images. Please allow this permission in App Settings.", Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Rebuilds the shown list from the caller's full list, matching on file name
     * case-insensitively; an empty query restores everything.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        mRingtoneArraylist.clear();
        if (charText.length() == 0) {
            mRingtoneArraylist.addAll(mFilteredArraylist);
        }
        else
        {
            for (RingtoneModel model : mFilteredArraylist)
            {
                // Only the file name is matched, not its folders: with "/music/Bell.mp3" the query
                // "bell" matches but "music" does not.
                String name = new File(model.getSongName()).getName();
                Log.d("******",name);

                if (name.toLowerCase(Locale.getDefault()).contains(charText))
                {
                    mRingtoneArraylist.add(model);
                }
            }
        }
        // Resets nothing saved, so the stored choice is matched again by path as rows are redrawn.
        notifyDataSetChanged();
    }

}
