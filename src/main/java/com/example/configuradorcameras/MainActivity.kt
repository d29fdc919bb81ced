/*
 * Shows the camera screen in a Material theme; viewModel() keeps one CameraConfigViewModel per
 * activity across recreation, and the test's ViewModelProvider lookup relies on that.
 */
package com.example.configuradorcameras

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.lifecycle.viewmodel.compose.viewModel

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { MaterialTheme { CameraConfigScreen(viewModel()) } }
    }
}
