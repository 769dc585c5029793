package net.minecraft;

/** Stand-in for Minecraft's Camera (intermediary class_4184): the target of lorrono's view-state mixin. */
public class class_4184 {}
