/*
 * ListView adapter for contacts that adds alphabetical section headers and supports search
 * filtering. _data is the list on screen, and arraylist is a copy of it made at construction.
 * filter rebuilds _data from that copy. getView binds the name and a photo loaded with Picasso
 * from a URI that DBHelper looks up by name. It also decides whether the row shows a letter header
 * by comparing its first letter with the previous row's, and caches that choice in mRowStates.
 * Tapping a row opens ShowContact_Activity and closes the host. The call button opens the dialer
 * only when CALL_PHONE is granted.
 */
package pelvolor.photocallerscreen.Adapter;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pelvolor.photocallerscreen.Activity.ShowContact_Activity;
import pelvolor.photocallerscreen.Helper.DBHelper;
import pelvolor.photocallerscreen.Model.ContactModel;
import pelvolor.photocallerscreen.R;

public class ContactListAdapter extends BaseAdapter
{

    /**
     * This is the caller's list itself. filter clears and refills it, so the caller sees those
     * changes.
     */
    public List<ContactModel> _data;
    Context mContext;
    ViewHolder v;
    private Bitmap mBitmap;
    DBHelper mDB;
    /**
     * A snapshot of every contact taken at construction. It is the only source filter matches
     * against.
     */
    private ArrayList<ContactModel> arraylist = new ArrayList<ContactModel>();

    /**
     * These are the values cached in mRowStates. The array default of 0 means the header choice
     * has not been made yet.
     */
    private static final int SECTIONED_STATE = 1;
    private static final int REGULAR_STATE = 2;
    /**
     * Sized from the list length at construction, and made afresh by filter for the new list.
     */
    private int[] mRowStates;

    public ContactListAdapter(List<ContactModel> data, Context context)
    {
        _data = data;
        mContext = context;
        arraylist.addAll(_data);
        mDB = new DBHelper(context);
        mDB.open();

        // This must come after _data is assigned, because getCount reads it.
        mRowStates = new int[getCount()];

    }

    @Override
    public int getCount()
    {
        return _data.size();
    }

    @Override
    public Object getItem(int position)
    {

        return _data.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        int currentState = 0;


        ContactModel prevData = null;

        if (convertView == null)
        {
            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.list_single_contact, null);

            Log.e("Inside", "here--------------------------- In view1");
        }
        else
        {
            Log.e("Inside", "here--------------------------- In view2");
        }

        // A new holder is made on every call and kept only in the field v. The view's tag is set
        // to the ContactModel instead of the holder.
        v = new ViewHolder();

        final ContactModel data = _data.get(position);
        if (position != 0)
        {
            prevData = _data.get(position - 1);
        }
        v.title = convertView.findViewById(R.id.name);
        v.call = convertView.findViewById(R.id.callbtn);
        v.imageView = convertView.findViewById(R.id.pic);
        v.item = convertView.findViewById(R.id.item_layout);

        v.title.setText(data.getName());


        // Upper-casing makes the first-letter comparison and the header letter ignore case.
        String currentString = data.getName().toUpperCase();



        // The photo URI is looked up by name on every bind. A null result shows the default
        // picture.
        String photoUri = mDB.getContactPhotoUri(data.getName());
        if(photoUri!= null){
            try {
                // If loading runs out of memory, the default picture is loaded instead.
                Picasso.with(mContext).load(photoUri).placeholder(R.drawable.default_contactpic).into(v.imageView);
            } catch (java.lang.OutOfMemoryError e) {
                Picasso.with(mContext).load(R.drawable.default_contactpic).placeholder(R.drawable.default_contactpic).into(v.imageView);
                Log.d("EXCEPTION", e.toString());
            }
        }else {
            Picasso.with(mContext).load(R.drawable.default_contactpic).placeholder(R.drawable.default_contactpic).into(v.imageView);
        }
        Log.e("Image Thumb", "--------------" + data.getThumb());

        // Example: with "Adam", "alice" and "Bob" at positions 0, 1 and 2, position 0 always gets
        // a header. Position 1 matches 'A' and is regular, and position 2 has 'B' against 'A' and
        // shows a "B" header. Once stored, the choice is reused on later scrolls without comparing
        // again.
        switch (mRowStates[position]) {
            case SECTIONED_STATE:
                currentState = 1;
                break;
            case REGULAR_STATE:
                currentState = 0;
                break;
            case 0:
                if (position == 0) {
                    currentState = 1;
                } else {

                    String prevString = prevData.getName().toUpperCase();
                    char currentchar = currentString.toCharArray()[0];
                    char prevChar = prevString.toCharArray()[0];

                    if (currentchar == prevChar)
                        currentState = 0;

                    else
                        currentState = 1;
                }
                mRowStates[position] = currentState == 1 ? SECTIONED_STATE : REGULAR_STATE;

        }

        TextView headerText = convertView.findViewById(R.id.seperatortext);
        LinearLayout layout = convertView.findViewById(R.id.seperator);

        if (currentState==1)
        {
            // Only the first character of the upper-cased name is shown as the header.
            headerText.setText(currentString.toCharArray(), 0, 1);

            layout.setVisibility(View.VISIBLE);


        }
        else
        {
            // GONE removes the header's space. This is needed because a recycled view may still
            // have the header visible from an earlier row.
            convertView.findViewById(R.id.seperator).setVisibility(View.GONE);

        }

        v.item.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                String name = data.getName();
                data.getId();
                Log.e("-----------------", name);
                String phoneNumber = data.getPhone();
                String photoUri = data.getThumb();

                Intent i = new Intent(mContext, ShowContact_Activity.class);
                i.putExtra("contactName", name);
                i.putExtra("contactNumber", phoneNumber);
                i.putExtra("contactPicture", photoUri);

                // The host is finished right after the start, which requires mContext to be an
                // Activity for the cast on the next line.
                mContext.startActivity(i);
                ((Activity) mContext).finish();
            }
        });

        v.call.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                // ACTION_DIAL opens the dialer with the number filled in. If CALL_PHONE is not
                // granted, the tap does nothing.
                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", data.getPhone(), null));
                if (ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.CALL_PHONE)
                        == PackageManager.PERMISSION_GRANTED)
                {

                    mContext.startActivity(callIntent);
                }
            }
        });

        convertView.setTag(data);
        return convertView;

    }

    static class ViewHolder
    {
        Button call;
        TextView title;
        LinearLayout item;
        CircleImageView imageView;

    }

    public Bitmap ByteArrayToBitmap(byte[] byteArray)
    {
        if (byteArray != null)
        {
            // Decodes the whole array. A null array returns null instead of calling the decoder.
            return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        }
        else
        {
            return null;
        }
    }



    /**
     * The match is a case-insensitive substring test in the default locale, and results keep
     * arraylist order. For example, "al" keeps both "Alice" and "Sally", and an empty string
     * restores all contacts. mRowStates is rebuilt at the new size so headers are worked out again
     * against the new neighbouring rows.
     */
    public void filter(String charText)
    {
        charText = charText.toLowerCase(Locale.getDefault());
        _data.clear();
        if (charText.length() == 0)
        {
            _data.addAll(arraylist);
        }

        else
        {
            for (ContactModel contact : arraylist)
            {
                if (contact.getName().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    _data.add(contact);
                }
            }
        }
        mRowStates = new int[_data.size()];
        notifyDataSetChanged();
    }

}
