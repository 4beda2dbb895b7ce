package at.apa.pdfwlclient.audio.tts

/** The read-aloud player the video-cast widget hands audio to (field type of WidgetViewVideoCast). */
class TtsPlayer
