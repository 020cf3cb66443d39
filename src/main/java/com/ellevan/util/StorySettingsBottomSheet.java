package com.ellevan.util;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.ganesh.puran.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ellevan.StoryDetailsActivity;

/**
 * Settings sheet for StoryDetailsActivity. Font size, auto-scroll on/off and scroll speed are
 * applied straight to the host activity's fields and methods.
 */
public class StorySettingsBottomSheet extends BottomSheetDialogFragment {

    private ToggleButton toggleAutoScroll;
    private SeekBar scrollSpeedSlider;
    /**
     * Taken from getActivity(). The sheet must be shown from a StoryDetailsActivity, or the cast
     * in onCreateView throws ClassCastException.
     */
    private StoryDetailsActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout
        View view = inflater.inflate(R.layout.bottom_sheet_setting, container, false);

        // Initialize views and set their click listeners
        Button buttonIncreaseFontSize = view.findViewById(R.id.buttonIncreaseFontSize);
        Button buttonDecreaseFontSize = view.findViewById(R.id.buttonDecreaseFontSize);
        ImageView imageViewClose = view.findViewById(R.id.imageViewCloseButton);
        toggleAutoScroll = view.findViewById(R.id.toggleAutoScroll);
        scrollSpeedSlider = view.findViewById(R.id.scrollSpeedSlider);

        // Get the reference to the StoryDetailsActivity
        activity = (StoryDetailsActivity) getActivity();

        // Set click listeners for Increase/Decrease Text Size buttons
        buttonIncreaseFontSize.setOnClickListener(v -> activity.increaseTextSize());
        buttonDecreaseFontSize.setOnClickListener(v -> activity.decreaseTextSize());

        // Load saved scroll speed from SharedPreferences
        int savedSpeed = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getInt("scrollSpeed", 1);
        // Restored before the slider listener is attached below, so this does not fire
        // onProgressChanged, save or restart scrolling. The speed is 1 when nothing has been
        // saved.
        scrollSpeedSlider.setProgress(savedSpeed);
        activity.scrollSpeed = savedSpeed;

        // Set initial state of toggle button
        toggleAutoScroll.setChecked(activity.isAutoScrollEnabled);

        // Auto Scroll Toggle
        toggleAutoScroll.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            activity.isAutoScrollEnabled = isChecked; // Update the auto-scroll state in StoryDetailsActivity
            if (isChecked) {
                activity.startAutoScroll();
            } else {
                activity.stopAutoScroll();
            }
        });

        // Scroll Speed Slider
        scrollSpeedSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Progress 0 becomes 1 and anything above 10 becomes 10, so scrollSpeed stays within 1
            // to 10 whatever the slider's range.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Update scroll speed but ensure it remains between 1 and 10
                activity.scrollSpeed = Math.max(1, Math.min(10, progress)); // Limit between 1 and 10
                activity.savePreferences(); // Save the new speed in SharedPreferences
                if (activity.isAutoScrollEnabled) {
                    // Restarting lets a running auto-scroll pick up the new speed. When
                    // auto-scroll is off, the speed just waits for the next start.
                    activity.stopAutoScroll(); // Stop the previous auto-scroll
                    activity.startAutoScroll(); // Start auto-scroll with new speed
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        // Close button click listener
        imageViewClose.setOnClickListener(v -> dismiss());

        return view;
    }
}
