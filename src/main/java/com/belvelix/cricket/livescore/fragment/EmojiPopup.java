/*
 * Declares an empty package-private interface with no methods or constants.
 */
package com.belvelix.cricket.livescore.fragment;

interface EmojiPopup {}
