package app.items

/**
 * One frame of a message list held by TaskHolder (type 6); the holder only stores the frames.
 */
class ItemEntry
