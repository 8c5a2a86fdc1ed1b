/*
 * Shows the ringing call's caller through Common_Methods.showCaller. Both the answer and reject
 * buttons are routed through onClick to Common_Methods.answerCall and rejectCall.
 */
package pelvolor.photocallerscreen.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import pelvolor.photocallerscreen.Helper.Common_Methods;
import pelvolor.photocallerscreen.R;

/**
 * The ringing call's screen: the caller's name, number and photo or theme, with answer and reject.
 */
public class Incoming_CallActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incoming_call);

        // Called after setContentView, since it fills views of this layout.
        Common_Methods.showCaller(this);

        findViewById(R.id.btn_answer).setOnClickListener(this);
        findViewById(R.id.btn_reject).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves both buttons, and the view id picks the action.
        switch (v.getId()) {
            case R.id.btn_answer:
                Common_Methods.answerCall(this);
                break;
            case R.id.btn_reject:
                Common_Methods.rejectCall(this);
                break;
        }
    }
}
