package com.umeng.message.proto;

/**
 * Empty placeholder class.
 */
class Placeholder {

}
