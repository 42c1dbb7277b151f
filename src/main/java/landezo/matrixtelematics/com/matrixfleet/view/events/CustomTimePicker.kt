package landezo.matrixtelematics.com.matrixfleet.view.events

import android.content.Context
import android.util.AttributeSet
import android.widget.TimePicker

/**
 * The time picker of the video download request (layout_video_download_request, R.id.timePicker).
 */
class CustomTimePicker(context: Context, attrs: AttributeSet?) : TimePicker(context, attrs)
