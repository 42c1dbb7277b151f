/*
 * Finds the error label and the pictures list below the view it is called on, throwing
 * NullPointerException when either id is absent.
 */
package kotlinx.android.synthetic.main.layout_pictures.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import landezo.matrixtelematics.com.matrixfleet.R

val View.txtError: TextView get() = findViewById<TextView>(R.id.txtError)!!
val View.recyclerPictures: RecyclerView get() = findViewById<RecyclerView>(R.id.recyclerPictures)!!
