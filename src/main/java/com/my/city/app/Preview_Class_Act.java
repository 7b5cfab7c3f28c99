package com.my.city.app;

import androidx.appcompat.app.AppCompatActivity;

/**
 * City selection (preview of the cities), started with the action com.show.preview.cities after
 * the current city is wiped. Plain for now.
 */
public class Preview_Class_Act extends AppCompatActivity {
}
