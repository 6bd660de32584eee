/*
 * Lets the user choose a tomato alert sound from a list, playing each tapped choice in a loop as a
 * preview. The chosen index is saved under TOMATOVOICEINDEX only when Save is pressed. Position 0
 * plays nothing, and position n plays the raw resource named by voices[n - 1]. At most one
 * MediaPlayer is held. It is released when the choice changes and in the cancel listener, which
 * both buttons reach because each closes with cancel.
 */
package com.syronor.qsg.widget.bottomdialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.syronor.qsg.R;
import com.syronor.qsg.adapter.TomatoVoiceAdapter;
import com.syronor.qsg.util.SharedUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 番茄语音选择界面
 */
public class TomatoVoiceChoiceBottomDialog extends BottomSheetDialog {
    private View view;
    private RecyclerView recyclerView;
    //取消、保存按钮
    private TextView cancelBtn, saveBtn;
    private Integer sel;
    //媒体播放器
    private MediaPlayer mediaPlayer;
    //铃声资源名称
    private String[] voices;

    public TomatoVoiceChoiceBottomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_tomato_voice, null, false);
        Point point = new Point();
        getWindow().getWindowManager().getDefaultDisplay().getRealSize(point);
        // Same sizing as the record sheet but at 95 percent, so a 2000 px display gives 1900 px.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (point.y * 0.95));

        view.setLayoutParams(params);
        setContentView(view);
        super.onCreate(savedInstanceState);
        getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        init();
        // Both Save and Cancel close through cancel(), so this release stops any preview on either
        // path.
        setOnCancelListener(dialog -> {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
        });


    }

    private void init() {
        voices = getContext().getResources().getStringArray(R.array.tomato_voice_raw);
        recyclerView = view.findViewById(R.id.voice_recycler);

        cancelBtn = view.findViewById(R.id.cancel_btn);
        saveBtn = view.findViewById(R.id.save_btn);

        // Starts from the saved index, defaulting to 0; if nothing is tapped, Save writes the same
        // value back.
        sel = SharedUtil.getInstance(getContext()).getInt("TOMATOVOICEINDEX", 0);

        cancelBtn.setOnClickListener(v -> cancel());

        saveBtn.setOnClickListener(v -> {
            SharedUtil.getInstance(getContext()).put("TOMATOVOICEINDEX", sel);
            cancel();
        });
        List<String> items = Arrays.asList(getContext().getResources().getStringArray(R.array.tomato_voice));
        TomatoVoiceAdapter adapter = new TomatoVoiceAdapter(getContext(), items, sel);

        adapter.setVoiceChangeListener(options -> {
            sel = options;
            // The previous preview is released before another starts so two never overlap.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            if (options != 0) {
                // The resource id is resolved by name at run time, so position 2 plays the raw
                // file named by voices[1].
                mediaPlayer = MediaPlayer.create(getContext(), getContext().getResources().getIdentifier(voices[options - 1], "raw", getContext().getPackageName()));
                // Looping keeps the preview sounding until the next choice or until the dialog is
                // cancelled.
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
            }
        });


        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
    }


    @Override
    public void setOnCancelListener(@Nullable DialogInterface.OnCancelListener listener) {
        super.setOnCancelListener(listener);
    }
}
