/*
 * Reuses the AndroidX FileProvider unchanged under its own class name, serving file content URIs.
 */
package com.garviro.michun.utils

import androidx.core.content.FileProvider

class MyProvider : FileProvider()
