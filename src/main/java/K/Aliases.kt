// The icon path builder under the name the stop icon's slot uses.
package K

typealias IconPathBuilder = a1_2
