package im.maka.wenzy.bean

/**
 * A template's spec; the export dialog only holds it.
 */
class Spec
