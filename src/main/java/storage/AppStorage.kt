// The settings store under the name CardCounterApplication uses.
package storage

typealias AppStorage = config.AppStorage
