/*
 * A dialog whose submit button checks the trimmed title and maps the checked radio button to a
 * type number before calling the listener.
 */
package com.sydera.vip.view.pop;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.sydera.vip.R;

/**
 * Asks for a movie request: its title and its type (0 movie, 1 series, 2 show, 3 other).
 * An empty title is refused.
 */
public class SubmitMoviePop extends Dialog {

    /**
     * May stay null; the title is then still checked, but nothing is reported.
     */
    private OnSubmitListener mListener;

    public SubmitMoviePop(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_submit_movie);
        final EditText title = findViewById(R.id.submit_movie_title);
        final RadioGroup type = findViewById(R.id.submit_movie_type);
        Button submit = findViewById(R.id.submit_movie_btn);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a title of only spaces counts as empty and is refused.
                String name = title.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(getContext(), "请输入片名", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog is not dismissed after a submit; closing it is left to the caller.
                if (mListener != null) {
                    mListener.onSubmit(name, checkedType(type.getCheckedRadioButtonId()));
                }
            }
        });
    }

    /**
     * RadioGroup returns -1 when nothing is checked, and that falls to 0 just like the movie
     * option or any other id.
     */
    private Integer checkedType(int id) {
        if (id == R.id.submit_movie_series) {
            return 1;
        } else if (id == R.id.submit_movie_show) {
            return 2;
        } else if (id == R.id.submit_movie_other) {
            return 3;
        }
        return 0;
    }

    public void setOnSubmitListener(OnSubmitListener listener) {
        mListener = listener;
    }

    public interface OnSubmitListener {
        void onSubmit(String title, Integer type);
    }
}
