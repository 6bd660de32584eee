/*
 * A full-height bottom sheet for choosing the timer sound. It lists names from the tomato_voice
 * array, plays the tapped entry on a loop as a preview, and stores the chosen index under
 * TOMATOVOICEINDEX on save. Position 0 plays nothing. Any other position n plays the raw resource
 * named by voices[n - 1], so the two arrays are offset by one.
 */
package com.syronor.qsg.ui.tomato;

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

public class TomatoVoiceChoiceBottomDialog extends BottomSheetDialog {

    private View view;
    private MediaPlayer mediaPlayer;
    private RecyclerView recyclerView;
    private TextView cancelBtn,saveBtn;
    private String[] voices;
    private Integer sel;

    public TomatoVoiceChoiceBottomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_tomato_voice, null, false);
        Point point = new Point();
        getWindow().getWindowManager().getDefaultDisplay().getRealSize(point);
        // The height is 95% of the real display height; for example, a 2400-pixel screen gives
        // 2280.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)(point.y * 0.95));
        view.setLayoutParams(layoutParams);
        setContentView(view);
        super.onCreate(savedInstanceState);
        getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        init();
        // Cancelling releases any preview player. The save button also ends with cancel, so saving
        // stops the sound as well.
        setOnCancelListener(dialog -> {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        });
    }

    private void init() {
        voices = getContext().getResources().getStringArray(R.array.tomato_voice_raw);
        recyclerView = view.findViewById(R.id.voice_recycler);
        cancelBtn = view.findViewById(R.id.cancel_btn);
        saveBtn = view.findViewById(R.id.save_btn);
        // sel starts from the stored index, or 0 when nothing has been saved.
        sel = SharedUtil.getInstance(getContext()).getInt("TOMATOVOICEINDEX", 0);
        cancelBtn.setOnClickListener(v -> cancel());
        saveBtn.setOnClickListener(v -> {
            SharedUtil.getInstance(getContext()).put("TOMATOVOICEINDEX", sel);
            cancel();
        });
        List<String> voiceList = Arrays.asList(getContext().getResources().getStringArray(R.array.tomato_voice));
        TomatoVoiceAdapter adapter = new TomatoVoiceAdapter(getContext(), voiceList, sel);
        adapter.setVoiceChangeListener(position -> {
            sel = position;
            // Any previous preview player is released before the next one starts.
            if (mediaPlayer != null){
                mediaPlayer.release();
                // a released player must not be queried again
                mediaPlayer = null;
            }
            if (position != 0){
                // The raw resource is found by name at runtime; the index is shifted down by one
                // because position 0 has no sound.
                int voiceId = getContext().getResources().getIdentifier(voices[position - 1], "raw", getContext().getPackageName());
                // MediaPlayer.create returns null when the resource cannot be prepared, so
                // playback starts only on a non-null player.
                mediaPlayer = MediaPlayer.create(getContext(), voiceId);
                if (mediaPlayer != null){
                    mediaPlayer.setLooping(true);
                    mediaPlayer.start();
                }

            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
    }

    /**
     * The override only delegates, so it behaves exactly like the inherited method.
     */
    @Override
    public void setOnCancelListener(@Nullable DialogInterface.OnCancelListener listener) {
        super.setOnCancelListener(listener);

    }
}
