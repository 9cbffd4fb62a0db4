package com.velvinix.healthproject1_2022_3_31.activity;

/**
 * The page that list, grid and banner taps open with extra "url": the web page of TrainToActivity
 * under the name its callers use.
 */
public class ContentActivity extends TrainToActivity {
}
