/*
 * Holds one menu entry's id, title, subtitle and integer icon reference.
 */
package landezo.matrixtelematics.com.matrixfleet.model

class FleetMenuItem(var id :String, var title :String, var subTitle:String,var icon:Int)
