package im.maka.wenzy.base.utils.rx

/**
 * Rx scheduling helpers; none are in use yet.
 */
class RxHelper
