package com.easemob.chat;

// Stand-in for the Easemob SDK's message body base class.

public abstract class MessageBody {
}
