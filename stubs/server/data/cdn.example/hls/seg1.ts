G-segment-1
